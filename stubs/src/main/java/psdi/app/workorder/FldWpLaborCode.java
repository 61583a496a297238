/* Stand-in for the host's psdi.app.workorder.FldWpLaborCode: plain, written from the add-on's callers. */
package psdi.app.workorder;

import psdi.mbo.MAXTableDomain;
import psdi.mbo.MboValue;

/** The labor of a planned labor row. */
public class FldWpLaborCode extends MAXTableDomain
{
	public FldWpLaborCode(MboValue mbv)
	{
		super(mbv);
		String attr = getMboValue().getAttributeName();
		setRelationship("LABOR", "laborcode = :" + attr + " and orgid = :orgid");
		setLookupKeyMapInOrder(new String[] { attr }, new String[] { "laborcode" });
	}
}
