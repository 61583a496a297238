/* Stand-in for the host's psdi.app.inventory.InvBalancesRemote: plain, written from the add-on's callers. */
package psdi.app.inventory;

import java.rmi.RemoteException;

import psdi.mbo.MboRemote;
import psdi.util.MXException;

public interface InvBalancesRemote extends MboRemote
{
	MboRemote reconcileBalances() throws MXException, RemoteException;
}
