/* Stand-in for the host's psdi.app.asset.FldAssetnum: plain, written from the add-on's callers. */
package psdi.app.asset;

import psdi.mbo.MAXTableDomain;
import psdi.mbo.MboValue;

/**
 * An asset number: an ASSET of that number at the row's site (the attribute siteid, or the one
 * named). The list offers the assets of that site, narrowed by the list criteria given.
 */
public class FldAssetnum extends MAXTableDomain
{
	public FldAssetnum(MboValue mbv)
	{
		this(mbv, null, "siteid");
	}

	public FldAssetnum(MboValue mbv, String criteriaName)
	{
		this(mbv, criteriaName, "siteid");
	}

	public FldAssetnum(MboValue mbv, String criteriaName, String siteid)
	{
		super(mbv);
		String site = siteid == null ? "siteid" : siteid;
		setRelationship("ASSET", "assetnum = :" + mbv.getName() + " and siteid = :" + site);
		setListCriteria(criteriaName == null || criteriaName.trim().length() == 0 ? "siteid = :" + site
			: "siteid = :" + site + " and (" + criteriaName + ")");
	}
}
