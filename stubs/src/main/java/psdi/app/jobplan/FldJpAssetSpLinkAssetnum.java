/* Stand-in for the host's psdi.app.jobplan.FldJpAssetSpLinkAssetnum: plain, written from the add-on's callers. */
package psdi.app.jobplan;

import psdi.mbo.MAXTableDomain;
import psdi.mbo.MboValue;

/** The asset of a job plan's asset link. Looks up ASSET in the row's site. */
public class FldJpAssetSpLinkAssetnum extends MAXTableDomain
{
	public FldJpAssetSpLinkAssetnum(MboValue mbv)
	{
		super(mbv);
		String attr = getMboValue().getAttributeName();
		setRelationship("ASSET", "assetnum = :" + attr + " and siteid = :siteid");
		setLookupKeyMapInOrder(new String[] { attr }, new String[] { "assetnum" });
	}
}
