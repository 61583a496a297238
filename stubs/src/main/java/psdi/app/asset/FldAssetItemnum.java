/* Stand-in for the host's psdi.app.asset.FldAssetItemnum: plain, written from the add-on's callers. */
package psdi.app.asset;

import psdi.mbo.MAXTableDomain;
import psdi.mbo.MboValue;

/** The item of an asset: an ITEM of that number. */
public class FldAssetItemnum extends MAXTableDomain
{
	public FldAssetItemnum(MboValue mbv)
	{
		super(mbv);
		setRelationship("ITEM", "itemnum = " + ":" + mbv.getName());
	}
}
