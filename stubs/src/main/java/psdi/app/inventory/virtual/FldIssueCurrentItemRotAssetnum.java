/* Stand-in for the host's psdi.app.inventory.virtual.FldIssueCurrentItemRotAssetnum: plain, written from the add-on's callers. */
package psdi.app.inventory.virtual;

import psdi.mbo.MAXTableDomain;
import psdi.mbo.MboValue;

/** The rotating asset issued with the current item: an ASSET of the site. */
public class FldIssueCurrentItemRotAssetnum extends MAXTableDomain
{
	public FldIssueCurrentItemRotAssetnum(MboValue mbv)
	{
		super(mbv);
		setRelationship("ASSET", "assetnum = :" + mbv.getName() + " and siteid = :siteid");
		setListCriteria("siteid = :siteid");
	}
}
