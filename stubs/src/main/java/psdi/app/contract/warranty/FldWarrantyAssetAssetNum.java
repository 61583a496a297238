/* Stand-in for the host's psdi.app.contract.warranty.FldWarrantyAssetAssetNum: plain, written from the add-on's callers. */
package psdi.app.contract.warranty;

import psdi.app.asset.FldAssetnum;
import psdi.mbo.MboValue;

/** The asset a warranty covers: an asset of the row's site. */
public class FldWarrantyAssetAssetNum extends FldAssetnum
{
	public FldWarrantyAssetAssetNum(MboValue mbv)
	{
		super(mbv);
	}
}
