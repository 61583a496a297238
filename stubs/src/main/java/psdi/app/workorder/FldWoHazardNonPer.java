/* Stand-in for the host's psdi.app.workorder.FldWoHazardNonPer: plain, written from the add-on's callers. */
package psdi.app.workorder;

import psdi.mbo.MAXTableDomain;
import psdi.mbo.MboValue;

/** An asset of a work order's hazard or tag-out link. Looks up ASSET in the row's site. */
public class FldWoHazardNonPer extends MAXTableDomain
{
	public FldWoHazardNonPer(MboValue mbv)
	{
		super(mbv);
		String attr = getMboValue().getAttributeName();
		setRelationship("ASSET", "assetnum = :" + attr + " and siteid = :siteid");
		setLookupKeyMapInOrder(new String[] { attr }, new String[] { "assetnum" });
	}
}
