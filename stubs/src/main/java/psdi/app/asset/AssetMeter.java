/* Stand-in for the host's psdi.app.asset.AssetMeter: plain, written from the add-on's callers. */
package psdi.app.asset;

import java.rmi.RemoteException;

import psdi.app.meter.DeployedMeter;
import psdi.app.meter.MeterInGroupRemote;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSet;
import psdi.util.MXException;

/** A meter deployed on an asset: ASSETNUM, SITEID and METERNAME key it and its readings. */
public class AssetMeter extends DeployedMeter implements AssetMeterRemote
{
	public AssetMeter(MboSet ms) throws RemoteException
	{
		super(ms);
	}

	/** A meter added under an asset belongs to it (ASSETNUM, SITEID, ORGID). */
	public void add() throws MXException, RemoteException
	{
		super.add();
		MboRemote owner = getOwner();
		if (owner != null && owner.isBasedOn("ASSET"))
		{
			setValue("assetnum", owner.getString("assetnum"), NOACCESSCHECK | NOVALIDATION_AND_NOACTION);
			setValue("siteid", owner.getString("siteid"), NOACCESSCHECK | NOVALIDATION_AND_NOACTION);
			setValue("orgid", owner.getString("orgid"), NOACCESSCHECK | NOVALIDATION_AND_NOACTION);
		}
	}

	/**
	 * Takes the meter of a meter group row (METERINGROUP) as this asset meter's meter; with
	 * validate, the meter name goes through its field checks.
	 */
	public void meterInGroupToDeployedMeter(MeterInGroupRemote meterInGroup, boolean validate) throws MXException, RemoteException
	{
		setValue("metername", meterInGroup.getString("metername"), validate ? NOACCESSCHECK : NOACCESSCHECK | NOVALIDATION_AND_NOACTION);
	}
}
