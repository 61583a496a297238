/* Stand-in for the host's psdi.app.jobplan.FldJpnum: plain, written from the add-on's callers. */
package psdi.app.jobplan;

import psdi.mbo.MAXTableDomain;
import psdi.mbo.MboValue;

/** A job plan number. */
public class FldJpnum extends MAXTableDomain
{
	public FldJpnum(MboValue mbv)
	{
		super(mbv);
		String attr = getMboValue().getAttributeName();
		setRelationship("JOBPLAN", "jpnum = :" + attr);
		setLookupKeyMapInOrder(new String[] { attr }, new String[] { "jpnum" });
	}
}
