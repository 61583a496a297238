package psdi.plust.app.workorder;

import java.rmi.RemoteException;

import psdi.mbo.Mbo;
import psdi.mbo.MboConstants;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.mbo.MboValue;
import psdi.mbo.MboValueAdapter;
import psdi.mbo.SqlFormat;
import psdi.util.MXException;

public class PlusTFldPriEntered extends MboValueAdapter{
	public PlusTFldPriEntered(MboValue mbv) {
		super(mbv);
	}
	public void init() throws MXException, RemoteException {
		super.init();
		Mbo mbo = getMboValue().getMbo();
		// if there is a primary meter, set this to true when the work order
		// has a meter record for it, else set it to false
		MboRemote assetMeter = mbo.getMboSet(
				"$assetMeter",
				"ASSETMETER",
				"assetnum = :assetnum and siteid = :siteid and plustprimeter = :yes").getMbo(0);
		// If the asset has no primary meter, the value is left as it is.
		if(assetMeter != null)
		{
			// True when a WOMETER row exists for this wonum, site and the primary meter's name. False
			// otherwise.
			SqlFormat sql = new SqlFormat(mbo, "wonum = :wonum and siteid = :siteid and metername = :1");
			sql.setObject(1, "ASSETMETER", "METERNAME", assetMeter.getString("metername"));
			MboSetRemote woMeterSet = mbo.getMboSet("$woMeter", "WOMETER", sql.format());
			if(woMeterSet.isEmpty())
				getMboValue().setValue(false, MboConstants.NOACCESSCHECK);
			else
				getMboValue().setValue(true, MboConstants.NOACCESSCHECK);
		}		
		
	}

}
