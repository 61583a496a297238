/* Stand-in for the host's psdi.app.common.purchasing.FldPurWonum: plain, written from the add-on's callers. */
package psdi.app.common.purchasing;

import psdi.mbo.MAXTableDomain;
import psdi.mbo.MboValue;

/** The work order a purchase line is for: a WORKORDER of the site. */
public class FldPurWonum extends MAXTableDomain
{
	public FldPurWonum(MboValue mbv)
	{
		super(mbv);
		setRelationship("WORKORDER", "wonum = :" + mbv.getName() + " and siteid = :siteid");
		setListCriteria("siteid = :siteid");
	}
}
