/* Stand-in for the host's psdi.app.labor.FldServRecTransRefWO: plain, written from the add-on's callers. */
package psdi.app.labor;

import psdi.mbo.MAXTableDomain;
import psdi.mbo.MboValue;

/** The work order a service receipt is charged to: a WORKORDER of the site. */
public class FldServRecTransRefWO extends MAXTableDomain
{
	public FldServRecTransRefWO(MboValue mbv)
	{
		super(mbv);
		setRelationship("WORKORDER", "wonum = :" + mbv.getName() + " and siteid = :siteid");
		setListCriteria("siteid = :siteid");
	}
}
