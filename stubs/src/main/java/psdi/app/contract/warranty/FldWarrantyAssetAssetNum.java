/* Stand-in for the host's psdi.app.contract.warranty.FldWarrantyAssetAssetNum: plain, written from the add-on's callers. */
package psdi.app.contract.warranty;

import java.rmi.RemoteException;

import psdi.app.asset.FldAssetnum;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.mbo.MboValue;
import psdi.util.MXException;

/**
 * The asset a warranty covers: an asset of the row's site. Entered on a contract's asset row, the
 * row takes the asset's id, and the asset gets its coverage: one CONTLINEASSET row per line of the
 * contract, and a CONTASSETMETER row for each of its meters whose unit a line's CONTLINEMETER names.
 */
public class FldWarrantyAssetAssetNum extends FldAssetnum
{
	public FldWarrantyAssetAssetNum(MboValue mbv)
	{
		super(mbv);
	}

	public void action() throws MXException, RemoteException
	{
		super.action();
		MboRemote wa = getMboValue().getMbo();
		MboRemote asset = getMboValue().isNull() ? null : getMboSet().getMbo(0);
		if (asset == null)
			return;
		wa.setValue("assetid", asset.getLong("assetid"), NOACCESSCHECK | NOVALIDATION_AND_NOACTION);
		MboRemote contract = wa.getOwner();
		MboSetRemote lines = contract != null && contract.isBasedOn("WARRANTYVIEW") ? contract.getMboSet("WARRANTYVIEWLINE")
			: wa.getMboSet("$warrantylines", "WARRANTYVIEWLINE", "contractnum = :contractnum and revisionnum = :revisionnum and orgid = :orgid");
		MboSetRemote meters = wa.getMboSet("$assetmeters", "ASSETMETER", "assetnum = :assetnum and siteid = :siteid");
		MboSetRemote coverage = wa.getMboSet("CONTLINEASSET");
		String[] attrs = { "contractlinenum", "duration", "timeunit", "description" };
		for (MboRemote line = lines.moveFirst(); line != null; line = lines.moveNext())
		{
			MboRemote cla = coverage.add();
			for (int i = 0; i < attrs.length; i++)
				cla.setValue(attrs[i], line.getString(attrs[i]), NOACCESSCHECK | NOVALIDATION_AND_NOACTION);
			cla.setValue("coverschildren", line.getBoolean("coverschildren"), NOACCESSCHECK | NOVALIDATION_AND_NOACTION);
			MboSetRemote claMeters = cla.getMboSet("CONTASSETMETER");
			MboSetRemote limits = line.getMboSet("CONTLINEMETER");
			for (MboRemote meter = meters.moveFirst(); meter != null; meter = meters.moveNext())
			{
				MboRemote match = null;
				for (MboRemote limit = limits.moveFirst(); limit != null; limit = limits.moveNext())
					if (limit.getString("measureunit").equalsIgnoreCase(meter.getString("measureunitid")))
						match = limit;
				if (match == null)
					continue;
				MboRemote cam = claMeters.add();
				cam.setValue("metername", meter.getString("metername"), NOACCESSCHECK | NOVALIDATION_AND_NOACTION);
				cam.setValue("measureunit", meter.getString("measureunitid"), NOACCESSCHECK | NOVALIDATION_AND_NOACTION);
				cam.setValue("meterduration", match.getString("meterduration"), NOACCESSCHECK | NOVALIDATION_AND_NOACTION);
			}
		}
	}
}
