/* Stand-in for the host's psdi.app.inventory.InvBalancesSet: plain, written from the add-on's callers. */
package psdi.app.inventory;

import java.rmi.RemoteException;

import psdi.mbo.Mbo;
import psdi.mbo.MboServerInterface;
import psdi.mbo.MboSet;
import psdi.util.MXException;

public class InvBalancesSet extends MboSet implements InvBalancesSetRemote
{
	public InvBalancesSet(MboServerInterface ms) throws RemoteException
	{
		super(ms);
	}

	protected Mbo getMboInstance(MboSet ms) throws MXException, RemoteException
	{
		return new InvBalances(ms);
	}
}
