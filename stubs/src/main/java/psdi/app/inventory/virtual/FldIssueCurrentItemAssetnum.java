/* Stand-in for the host's psdi.app.inventory.virtual.FldIssueCurrentItemAssetnum: plain, written from the add-on's callers. */
package psdi.app.inventory.virtual;

import psdi.mbo.MAXTableDomain;
import psdi.mbo.MboValue;

/** The asset an issue of the current item is charged to: an ASSET of the site. */
public class FldIssueCurrentItemAssetnum extends MAXTableDomain
{
	public FldIssueCurrentItemAssetnum(MboValue mbv)
	{
		super(mbv);
		setRelationship("ASSET", "assetnum = :" + mbv.getName() + " and siteid = :siteid");
		setListCriteria("siteid = :siteid");
	}
}
