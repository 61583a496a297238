/* Stand-in for the host's psdi.app.measurement.FldMeasurePointAssetnum: plain, written from the add-on's callers. */
package psdi.app.measurement;

import psdi.app.asset.FldAssetnum;
import psdi.mbo.MboValue;

/** The asset of a measure point: an asset of the row's site. */
public class FldMeasurePointAssetnum extends FldAssetnum
{
	public FldMeasurePointAssetnum(MboValue mbv)
	{
		super(mbv);
	}
}
