/* Stand-in for the host's psdi.app.tool.FldToolTransWonum: plain, written from the add-on's callers. */
package psdi.app.tool;

import psdi.mbo.MAXTableDomain;
import psdi.mbo.MboValue;

/** The work order a tool transaction is charged to. */
public class FldToolTransWonum extends MAXTableDomain
{
	public FldToolTransWonum(MboValue mbv)
	{
		super(mbv);
		String attr = getMboValue().getAttributeName();
		setRelationship("WORKORDER", "wonum = :" + attr + " and siteid = :siteid");
		setLookupKeyMapInOrder(new String[] { attr }, new String[] { "wonum" });
	}
}
