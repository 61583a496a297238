/* Stand-in for the host's psdi.app.workorder.FldWOWorkLocation: plain, written from the add-on's callers. */
package psdi.app.workorder;

import psdi.mbo.MAXTableDomain;
import psdi.mbo.MboValue;

/** The work location of a work order. */
public class FldWOWorkLocation extends MAXTableDomain
{
	public FldWOWorkLocation(MboValue mbv)
	{
		super(mbv);
		String attr = getMboValue().getAttributeName();
		setRelationship("LOCATIONS", "location = :" + attr + " and siteid = :siteid");
		setLookupKeyMapInOrder(new String[] { attr }, new String[] { "location" });
	}
}
