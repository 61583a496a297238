/* Stand-in for the host's psdi.app.company.FldCompany: plain, written from the add-on's callers. */
package psdi.app.company;

import psdi.mbo.MAXTableDomain;
import psdi.mbo.MboValue;

/** A company: a COMPANIES row of the organization. */
public class FldCompany extends MAXTableDomain
{
	public FldCompany(MboValue mbv)
	{
		super(mbv);
		setRelationship("COMPANIES", "company = :" + mbv.getName() + " and orgid = :orgid");
		setListCriteria("orgid = :orgid");
	}
}
