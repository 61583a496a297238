/* Stand-in for the host's psdi.app.location.LocationRemote: plain, written from the add-on's callers. */
package psdi.app.location;

import java.rmi.RemoteException;

import psdi.mbo.StatefulMboRemote;
import psdi.util.MXException;

public interface LocationRemote extends StatefulMboRemote
{
	public boolean isStore() throws MXException, RemoteException;

	public void authorizeUserStore(String userName) throws MXException, RemoteException;
}
