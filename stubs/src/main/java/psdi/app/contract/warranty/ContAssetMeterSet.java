/* Stand-in for the host's psdi.app.contract.warranty.ContAssetMeterSet: plain, written from the add-on's callers. */
package psdi.app.contract.warranty;

import java.rmi.RemoteException;
import psdi.mbo.Mbo;
import psdi.mbo.MboServerInterface;
import psdi.mbo.MboSet;
import psdi.util.MXException;

public class ContAssetMeterSet extends MboSet implements ContAssetMeterSetRemote
{
	public ContAssetMeterSet(MboServerInterface ms) throws RemoteException
	{
		super(ms);
	}

	protected Mbo getMboInstance(MboSet ms) throws MXException, RemoteException
	{
		return new ContAssetMeter(ms);
	}
}
