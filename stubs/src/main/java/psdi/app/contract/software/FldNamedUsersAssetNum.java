/* Stand-in for the host's psdi.app.contract.software.FldNamedUsersAssetNum: plain, written from the add-on's callers. */
package psdi.app.contract.software;

import psdi.app.asset.FldAssetnum;
import psdi.mbo.MboValue;

/** The asset of a software contract's named user: an asset of the row's site. */
public class FldNamedUsersAssetNum extends FldAssetnum
{
	public FldNamedUsersAssetNum(MboValue mbv)
	{
		super(mbv);
	}
}
