/* Stand-in for the host's psdi.app.asset.FldAssetMeterMeterName: plain, written from the add-on's callers. */
package psdi.app.asset;

import java.rmi.RemoteException;

import psdi.mbo.MAXTableDomain;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.mbo.MboValue;
import psdi.util.MXApplicationException;
import psdi.util.MXException;

/** The meter of an asset meter: a METER of that name, not already on the asset (meter/alreadyOn). */
public class FldAssetMeterMeterName extends MAXTableDomain
{
	public FldAssetMeterMeterName(MboValue mbv)
	{
		super(mbv);
		setRelationship("METER", "metername = :" + mbv.getName());
	}

	public void validate() throws MXException, RemoteException
	{
		super.validate();
		if (getMboValue().isNull())
			return;
		MboRemote mbo = getMboValue().getMbo();
		MboSetRemote meters = mbo.getThisMboSet();
		MboRemote other;
		for (int i = 0; (other = meters.getMbo(i)) != null; i++)
			if (other != mbo && !other.toBeDeleted() && getMboValue().getString().equals(other.getString("metername"))
					&& mbo.getString("assetnum").equals(other.getString("assetnum")))
				throw new MXApplicationException("meter", "alreadyOn", new Object[] { getMboValue().getString(), mbo.getString("assetnum") });
	}
}
