/* Stand-in for the host's psdi.app.contract.virtual.FldCreateRelInputAssetNum: plain, written from the add-on's callers. */
package psdi.app.contract.virtual;

import psdi.app.asset.FldAssetnum;
import psdi.mbo.MboValue;

/** The asset of a release created from a contract: an asset of the row's site. */
public class FldCreateRelInputAssetNum extends FldAssetnum
{
	public FldCreateRelInputAssetNum(MboValue mbv)
	{
		super(mbv);
	}
}
