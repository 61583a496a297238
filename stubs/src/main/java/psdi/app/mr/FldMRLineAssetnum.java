/* Stand-in for the host's psdi.app.mr.FldMRLineAssetnum: plain, written from the add-on's callers. */
package psdi.app.mr;

import psdi.mbo.MAXTableDomain;
import psdi.mbo.MboValue;

/** The asset of a material request line. Looks up ASSET in the row's site. */
public class FldMRLineAssetnum extends MAXTableDomain
{
	public FldMRLineAssetnum(MboValue mbv)
	{
		super(mbv);
		String attr = getMboValue().getAttributeName();
		setRelationship("ASSET", "assetnum = :" + attr + " and siteid = :siteid");
		setLookupKeyMapInOrder(new String[] { attr }, new String[] { "assetnum" });
	}
}
