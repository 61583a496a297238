/* Stand-in for the host's psdi.app.workorder.FldWOMoveToParent: plain, written from the add-on's callers. */
package psdi.app.workorder;

import psdi.mbo.MAXTableDomain;
import psdi.mbo.MboValue;

/** The parent asset an asset of a work order moves to. Looks up ASSET in the row's site. */
public class FldWOMoveToParent extends MAXTableDomain
{
	public FldWOMoveToParent(MboValue mbv)
	{
		super(mbv);
		String attr = getMboValue().getAttributeName();
		setRelationship("ASSET", "assetnum = :" + attr + " and siteid = :siteid");
		setLookupKeyMapInOrder(new String[] { attr }, new String[] { "assetnum" });
	}
}
