/* Stand-in for the host's psdi.app.contract.ContractAuthSet: plain, written from the add-on's callers. */
package psdi.app.contract;

import java.rmi.RemoteException;
import psdi.mbo.Mbo;
import psdi.mbo.MboServerInterface;
import psdi.mbo.MboSet;
import psdi.util.MXException;

public class ContractAuthSet extends MboSet implements ContractAuthSetRemote
{
	public ContractAuthSet(MboServerInterface ms) throws RemoteException
	{
		super(ms);
	}

	protected Mbo getMboInstance(MboSet ms) throws MXException, RemoteException
	{
		return new Mbo(ms);
	}
}
