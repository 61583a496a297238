/* Stand-in for the host's psdi.app.labor.ServRecTransRemote: plain, written from the add-on's callers. */
package psdi.app.labor;

import java.rmi.RemoteException;

import psdi.mbo.MboRemote;
import psdi.util.MXException;

public interface ServRecTransRemote extends MboRemote
{
	MboRemote getPOLine() throws MXException, RemoteException;

	MboRemote refetchPOLine() throws MXException, RemoteException;
}
