/* Stand-in for the host's psdi.app.tool.FldToolTransAssetnum: plain, written from the add-on's callers. */
package psdi.app.tool;

import psdi.mbo.MAXTableDomain;
import psdi.mbo.MboValue;

/** The asset a tool transaction is charged to. Looks up ASSET in the row's site. */
public class FldToolTransAssetnum extends MAXTableDomain
{
	public FldToolTransAssetnum(MboValue mbv)
	{
		super(mbv);
		String attr = getMboValue().getAttributeName();
		setRelationship("ASSET", "assetnum = :" + attr + " and siteid = :siteid");
		setLookupKeyMapInOrder(new String[] { attr }, new String[] { "assetnum" });
	}
}
