/* Stand-in for the host's psdi.app.labor.FldLabTransAssetnum: plain, written from the add-on's callers. */
package psdi.app.labor;

import psdi.mbo.MAXTableDomain;
import psdi.mbo.MboValue;

/** The asset labor is charged to: an ASSET of the site. */
public class FldLabTransAssetnum extends MAXTableDomain
{
	public FldLabTransAssetnum(MboValue mbv)
	{
		super(mbv);
		setRelationship("ASSET", "assetnum = :" + mbv.getName() + " and siteid = :siteid");
		setListCriteria("siteid = :siteid");
	}
}
