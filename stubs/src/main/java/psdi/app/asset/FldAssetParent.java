/* Stand-in for the host's psdi.app.asset.FldAssetParent: plain, written from the add-on's callers. */
package psdi.app.asset;

import psdi.mbo.MboValue;

/** The parent of an asset: an asset of its site. */
public class FldAssetParent extends FldAssetnum
{
	public FldAssetParent(MboValue mbv)
	{
		super(mbv);
	}
}
