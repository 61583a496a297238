/* Stand-in for the host's psdi.app.workorder.FldWOAssetnum: plain, written from the add-on's callers. */
package psdi.app.workorder;

import psdi.mbo.MAXTableDomain;
import psdi.mbo.MboValue;

/** The asset of a work order. Looks up ASSET in the row's site. */
public class FldWOAssetnum extends MAXTableDomain
{
	public FldWOAssetnum(MboValue mbv)
	{
		super(mbv);
		String attr = getMboValue().getAttributeName();
		setRelationship("ASSET", "assetnum = :" + attr + " and siteid = :siteid");
		setLookupKeyMapInOrder(new String[] { attr }, new String[] { "assetnum" });
	}
}
