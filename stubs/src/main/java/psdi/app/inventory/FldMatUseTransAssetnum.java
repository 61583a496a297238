/* Stand-in for the host's psdi.app.inventory.FldMatUseTransAssetnum: plain, written from the add-on's callers. */
package psdi.app.inventory;

import psdi.mbo.MAXTableDomain;
import psdi.mbo.MboValue;

/** The asset an issue is charged to: an ASSET of the site. */
public class FldMatUseTransAssetnum extends MAXTableDomain
{
	public FldMatUseTransAssetnum(MboValue mbv)
	{
		super(mbv);
		setRelationship("ASSET", "assetnum = :" + mbv.getName() + " and siteid = :siteid");
		setListCriteria("siteid = :siteid");
	}
}
