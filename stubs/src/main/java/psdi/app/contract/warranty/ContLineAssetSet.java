/* Stand-in for the host's psdi.app.contract.warranty.ContLineAssetSet: plain, written from the add-on's callers. */
package psdi.app.contract.warranty;

import java.rmi.RemoteException;
import psdi.mbo.Mbo;
import psdi.mbo.MboServerInterface;
import psdi.mbo.MboSet;
import psdi.util.MXException;

public class ContLineAssetSet extends MboSet implements ContLineAssetSetRemote
{
	public ContLineAssetSet(MboServerInterface ms) throws RemoteException
	{
		super(ms);
	}

	protected Mbo getMboInstance(MboSet ms) throws MXException, RemoteException
	{
		return new ContLineAsset(ms);
	}
}
