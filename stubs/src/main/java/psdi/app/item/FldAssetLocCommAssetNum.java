/* Stand-in for the host's psdi.app.item.FldAssetLocCommAssetNum: plain, written from the add-on's callers. */
package psdi.app.item;

import psdi.mbo.MAXTableDomain;
import psdi.mbo.MboValue;

/** The asset of an asset/location commodity row: an ASSET of the site. */
public class FldAssetLocCommAssetNum extends MAXTableDomain
{
	public FldAssetLocCommAssetNum(MboValue mbv)
	{
		super(mbv);
		setRelationship("ASSET", "assetnum = :" + mbv.getName() + " and siteid = :siteid");
		setListCriteria("siteid = :siteid");
	}
}
