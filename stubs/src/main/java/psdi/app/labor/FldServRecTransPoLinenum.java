/* Stand-in for the host's psdi.app.labor.FldServRecTransPoLinenum: plain, written from the add-on's callers. */
package psdi.app.labor;

import psdi.mbo.MAXTableDomain;
import psdi.mbo.MboValue;

/** The PO line of a service receipt: a POLINE of the receipt's PO and site. */
public class FldServRecTransPoLinenum extends MAXTableDomain
{
	public FldServRecTransPoLinenum(MboValue mbv)
	{
		super(mbv);
		setRelationship("POLINE", "ponum = :ponum and polinenum = :" + mbv.getName() + " and siteid = :siteid");
		setListCriteria("ponum = :ponum and siteid = :siteid");
	}
}
