/* Stand-in for the host's psdi.app.labor.FldLabTransWonum: plain, written from the add-on's callers. */
package psdi.app.labor;

import psdi.mbo.MAXTableDomain;
import psdi.mbo.MboValue;

/** The work order labor is charged to: a WORKORDER of the site. */
public class FldLabTransWonum extends MAXTableDomain
{
	public FldLabTransWonum(MboValue mbv)
	{
		super(mbv);
		setRelationship("WORKORDER", "wonum = :" + mbv.getName() + " and siteid = :siteid");
		setListCriteria("siteid = :siteid");
	}
}
