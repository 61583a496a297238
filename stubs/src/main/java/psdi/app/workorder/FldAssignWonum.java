/* Stand-in for the host's psdi.app.workorder.FldAssignWonum: plain, written from the add-on's callers. */
package psdi.app.workorder;

import psdi.mbo.MAXTableDomain;
import psdi.mbo.MboValue;

/** The work order of an assignment. */
public class FldAssignWonum extends MAXTableDomain
{
	public FldAssignWonum(MboValue mbv)
	{
		super(mbv);
		String attr = getMboValue().getAttributeName();
		setRelationship("WORKORDER", "wonum = :" + attr + " and siteid = :siteid");
		setLookupKeyMapInOrder(new String[] { attr }, new String[] { "wonum" });
	}
}
