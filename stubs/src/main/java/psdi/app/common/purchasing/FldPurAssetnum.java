/* Stand-in for the host's psdi.app.common.purchasing.FldPurAssetnum: plain, written from the add-on's callers. */
package psdi.app.common.purchasing;

import psdi.mbo.MAXTableDomain;
import psdi.mbo.MboValue;

/** The asset a purchase line is for: an ASSET of the site. */
public class FldPurAssetnum extends MAXTableDomain
{
	public FldPurAssetnum(MboValue mbv)
	{
		super(mbv);
		setRelationship("ASSET", "assetnum = :" + mbv.getName() + " and siteid = :siteid");
		setListCriteria("siteid = :siteid");
	}
}
