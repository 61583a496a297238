/* Stand-in for the host's psdi.app.workorder.FldWPLaborCraft: plain, written from the add-on's callers. */
package psdi.app.workorder;

import psdi.mbo.MAXTableDomain;
import psdi.mbo.MboValue;

/** The craft of a planned labor row. */
public class FldWPLaborCraft extends MAXTableDomain
{
	public FldWPLaborCraft(MboValue mbv)
	{
		super(mbv);
		String attr = getMboValue().getAttributeName();
		setRelationship("CRAFT", "craft = :" + attr + " and orgid = :orgid");
		setLookupKeyMapInOrder(new String[] { attr }, new String[] { "craft" });
	}
}
