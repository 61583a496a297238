/* Stand-in for the host's psdi.app.contract.FldContractAssetAssetNum: plain, written from the add-on's callers. */
package psdi.app.contract;

import psdi.app.asset.FldAssetnum;
import psdi.mbo.MboValue;

/** An asset of a contract: an asset of the row's site. */
public class FldContractAssetAssetNum extends FldAssetnum
{
	public FldContractAssetAssetNum(MboValue mbv)
	{
		super(mbv);
	}
}
