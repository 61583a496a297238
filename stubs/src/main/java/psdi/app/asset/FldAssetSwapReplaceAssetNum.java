/* Stand-in for the host's psdi.app.asset.FldAssetSwapReplaceAssetNum: plain, written from the add-on's callers. */
package psdi.app.asset;

import psdi.mbo.MboValue;

/** The asset that replaces another in a swap: an asset of the row's site. */
public class FldAssetSwapReplaceAssetNum extends FldAssetnum
{
	public FldAssetSwapReplaceAssetNum(MboValue mbv)
	{
		super(mbv);
	}
}
