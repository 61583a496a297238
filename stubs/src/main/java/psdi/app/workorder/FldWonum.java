/* Stand-in for the host's psdi.app.workorder.FldWonum: plain, written from the add-on's callers. */
package psdi.app.workorder;

import psdi.mbo.MAXTableDomain;
import psdi.mbo.MboValue;

/** A work order number: a WORKORDER of the row's site. */
public class FldWonum extends MAXTableDomain
{
	public FldWonum(MboValue mbv)
	{
		super(mbv);
		String attr = getMboValue().getAttributeName();
		setRelationship("WORKORDER", "wonum = :" + attr + " and siteid = :siteid");
		setLookupKeyMapInOrder(new String[] { attr }, new String[] { "wonum" });
	}
}
