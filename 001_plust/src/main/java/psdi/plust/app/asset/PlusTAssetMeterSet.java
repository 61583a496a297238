/*
 * Asset meter set that creates PlusTAssetMeter objects in place of the base class's meter objects.
 */
package psdi.plust.app.asset;

import java.rmi.RemoteException;

import psdi.app.asset.AssetMeterSet;
import psdi.mbo.Mbo;
import psdi.mbo.MboServerInterface;
import psdi.mbo.MboSet;
import psdi.util.MXException;

public class PlusTAssetMeterSet extends AssetMeterSet implements PlusTAssetMeterSetRemote {

	public PlusTAssetMeterSet(MboServerInterface ms) throws MXException, RemoteException {
		super(ms);
	}

	/**
	 * Each row loaded or added to this set is built here.
	 */
	protected Mbo getMboInstance(MboSet ms) throws MXException, RemoteException {
		return new PlusTAssetMeter(ms);
	}
}
