/* Stand-in for the host's psdi.app.workorder.FldWOAreasAffectedAssetnum: plain, written from the add-on's callers. */
package psdi.app.workorder;

import psdi.mbo.MAXTableDomain;
import psdi.mbo.MboValue;

/** An asset of the areas affected by a work order. Looks up ASSET in the row's site. */
public class FldWOAreasAffectedAssetnum extends MAXTableDomain
{
	public FldWOAreasAffectedAssetnum(MboValue mbv)
	{
		super(mbv);
		String attr = getMboValue().getAttributeName();
		setRelationship("ASSET", "assetnum = :" + attr + " and siteid = :siteid");
		setLookupKeyMapInOrder(new String[] { attr }, new String[] { "assetnum" });
	}
}
