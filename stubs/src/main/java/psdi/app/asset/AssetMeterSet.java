/* Stand-in for the host's psdi.app.asset.AssetMeterSet: plain, written from the add-on's callers. */
package psdi.app.asset;

import java.rmi.RemoteException;
import psdi.mbo.Mbo;
import psdi.mbo.MboServerInterface;
import psdi.mbo.MboSet;
import psdi.util.MXException;

public class AssetMeterSet extends MboSet implements AssetMeterSetRemote
{
	public AssetMeterSet(MboServerInterface ms) throws RemoteException
	{
		super(ms);
	}

	protected Mbo getMboInstance(MboSet ms) throws MXException, RemoteException
	{
		return new AssetMeter(ms);
	}
}
