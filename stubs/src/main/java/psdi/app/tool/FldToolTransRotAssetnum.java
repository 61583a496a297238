/* Stand-in for the host's psdi.app.tool.FldToolTransRotAssetnum: plain, written from the add-on's callers. */
package psdi.app.tool;

import psdi.mbo.MAXTableDomain;
import psdi.mbo.MboValue;

/** The rotating asset of a tool transaction. Looks up ASSET in the row's site. */
public class FldToolTransRotAssetnum extends MAXTableDomain
{
	public FldToolTransRotAssetnum(MboValue mbv)
	{
		super(mbv);
		String attr = getMboValue().getAttributeName();
		setRelationship("ASSET", "assetnum = :" + attr + " and siteid = :siteid");
		setLookupKeyMapInOrder(new String[] { attr }, new String[] { "assetnum" });
	}
}
