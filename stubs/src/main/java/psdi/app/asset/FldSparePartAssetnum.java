/* Stand-in for the host's psdi.app.asset.FldSparePartAssetnum: plain, written from the add-on's callers. */
package psdi.app.asset;

import psdi.mbo.MboValue;

/** The asset of a spare part: an asset of the row's site. */
public class FldSparePartAssetnum extends FldAssetnum
{
	public FldSparePartAssetnum(MboValue mbv)
	{
		super(mbv);
	}
}
