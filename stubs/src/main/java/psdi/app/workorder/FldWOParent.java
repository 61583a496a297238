/* Stand-in for the host's psdi.app.workorder.FldWOParent: plain, written from the add-on's callers. */
package psdi.app.workorder;

import psdi.mbo.MAXTableDomain;
import psdi.mbo.MboValue;

/** The parent of a work order: a WORKORDER of the same site. */
public class FldWOParent extends MAXTableDomain
{
	public FldWOParent(MboValue mbv)
	{
		super(mbv);
		String attr = getMboValue().getAttributeName();
		setRelationship("WORKORDER", "wonum = :" + attr + " and siteid = :siteid");
		setLookupKeyMapInOrder(new String[] { attr }, new String[] { "wonum" });
	}
}
