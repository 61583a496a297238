/* Stand-in for the host's psdi.app.item.ItemRemote: plain, written from the add-on's callers. */
package psdi.app.item;

import java.rmi.RemoteException;

import psdi.mbo.MboRemote;
import psdi.util.MXException;

public interface ItemRemote extends MboRemote
{
	boolean isRotating() throws MXException, RemoteException;
}
