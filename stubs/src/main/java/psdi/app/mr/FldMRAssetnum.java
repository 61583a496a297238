/* Stand-in for the host's psdi.app.mr.FldMRAssetnum: plain, written from the add-on's callers. */
package psdi.app.mr;

import psdi.mbo.MAXTableDomain;
import psdi.mbo.MboValue;

/** The asset of a material request. Looks up ASSET in the row's site. */
public class FldMRAssetnum extends MAXTableDomain
{
	public FldMRAssetnum(MboValue mbv)
	{
		super(mbv);
		String attr = getMboValue().getAttributeName();
		setRelationship("ASSET", "assetnum = :" + attr + " and siteid = :siteid");
		setLookupKeyMapInOrder(new String[] { attr }, new String[] { "assetnum" });
	}
}
