/* Stand-in for the host's psdi.app.inventory.MatRecTransRemote: plain, written from the add-on's callers. */
package psdi.app.inventory;

import java.rmi.RemoteException;

import psdi.mbo.MboRemote;
import psdi.util.MXException;

public interface MatRecTransRemote extends MboRemote
{
	MboRemote getPOLine() throws MXException, RemoteException;

	MboRemote refetchPOLine() throws MXException, RemoteException;
}
