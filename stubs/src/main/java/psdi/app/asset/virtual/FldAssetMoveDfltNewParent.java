/* Stand-in for the host's psdi.app.asset.virtual.FldAssetMoveDfltNewParent: plain, written from the add-on's callers. */
package psdi.app.asset.virtual;

import psdi.app.asset.FldAssetnum;
import psdi.mbo.MboValue;

/** The default new parent of a move: an asset of the default new site (NEWSITE). */
public class FldAssetMoveDfltNewParent extends FldAssetnum
{
	public FldAssetMoveDfltNewParent(MboValue mbv)
	{
		super(mbv, null, "newsite");
	}
}
