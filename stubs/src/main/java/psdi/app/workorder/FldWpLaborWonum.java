/* Stand-in for the host's psdi.app.workorder.FldWpLaborWonum: plain, written from the add-on's callers. */
package psdi.app.workorder;

import psdi.mbo.MAXTableDomain;
import psdi.mbo.MboValue;

/** The work order (or task) of a planned labor row. */
public class FldWpLaborWonum extends MAXTableDomain
{
	public FldWpLaborWonum(MboValue mbv)
	{
		super(mbv);
		String attr = getMboValue().getAttributeName();
		setRelationship("WORKORDER", "wonum = :" + attr + " and siteid = :siteid");
		setLookupKeyMapInOrder(new String[] { attr }, new String[] { "wonum" });
	}
}
