/* Stand-in for the host's psdi.app.labor.FldLaborcode: plain, written from the add-on's callers. */
package psdi.app.labor;

import psdi.mbo.MAXTableDomain;
import psdi.mbo.MboValue;

/** A labor code: a LABOR of the organization. */
public class FldLaborcode extends MAXTableDomain
{
	public FldLaborcode(MboValue mbv)
	{
		super(mbv);
		setRelationship("LABOR", "laborcode = :" + mbv.getName() + " and orgid = :orgid");
		setListCriteria("orgid = :orgid");
	}
}
