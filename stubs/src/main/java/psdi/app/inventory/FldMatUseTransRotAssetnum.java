/* Stand-in for the host's psdi.app.inventory.FldMatUseTransRotAssetnum: plain, written from the add-on's callers. */
package psdi.app.inventory;

import psdi.mbo.MAXTableDomain;
import psdi.mbo.MboValue;

/** The rotating asset issued: an ASSET of the site. */
public class FldMatUseTransRotAssetnum extends MAXTableDomain
{
	public FldMatUseTransRotAssetnum(MboValue mbv)
	{
		super(mbv);
		setRelationship("ASSET", "assetnum = :" + mbv.getName() + " and siteid = :siteid");
		setListCriteria("siteid = :siteid");
	}
}
