/* Stand-in for the host's psdi.app.asset.FldAssetMoveModifyNewParent: plain, written from the add-on's callers. */
package psdi.app.asset;

import psdi.mbo.MboValue;

/** The new parent of an asset being moved: an asset of the new site (NEWSITE). */
public class FldAssetMoveModifyNewParent extends FldAssetnum
{
	public FldAssetMoveModifyNewParent(MboValue mbv)
	{
		super(mbv, null, "newsite");
	}
}
