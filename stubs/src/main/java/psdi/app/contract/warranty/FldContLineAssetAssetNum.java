/* Stand-in for the host's psdi.app.contract.warranty.FldContLineAssetAssetNum: plain, written from the add-on's callers. */
package psdi.app.contract.warranty;

import psdi.app.asset.FldAssetnum;
import psdi.mbo.MboValue;

/** The asset of a contract line asset: an asset of the row's site. */
public class FldContLineAssetAssetNum extends FldAssetnum
{
	public FldContLineAssetAssetNum(MboValue mbv)
	{
		super(mbv);
	}
}
