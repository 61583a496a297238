/* Stand-in for the host's psdi.app.inventory.FldMatRecTransPoLineNum: plain, written from the add-on's callers. */
package psdi.app.inventory;

import psdi.mbo.MAXTableDomain;
import psdi.mbo.MboValue;

/** The PO line of a receipt: a POLINE of the receipt's PO and site. */
public class FldMatRecTransPoLineNum extends MAXTableDomain
{
	public FldMatRecTransPoLineNum(MboValue mbv)
	{
		super(mbv);
		setRelationship("POLINE", "ponum = :ponum and polinenum = :" + mbv.getName() + " and siteid = :siteid");
		setListCriteria("ponum = :ponum and siteid = :siteid");
	}
}
