/* Stand-in for the host's psdi.app.inventory.MatUseTransSetRemote: plain, written from the add-on's callers. */
package psdi.app.inventory;

import java.rmi.RemoteException;

import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.util.MXException;

public interface MatUseTransSetRemote extends MboSetRemote
{
	MboRemote addMatUseFromInvReserve(MboRemote invRes) throws MXException, RemoteException;
}
