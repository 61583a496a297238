/* Stand-in for the host's psdi.app.item.FldItemnum: plain, written from the add-on's callers. */
package psdi.app.item;

import psdi.mbo.MAXTableDomain;
import psdi.mbo.MboValue;

/** An item number: an ITEM of that number. */
public class FldItemnum extends MAXTableDomain
{
	public FldItemnum(MboValue mbv)
	{
		super(mbv);
		setRelationship("ITEM", "itemnum = :" + mbv.getName());
	}
}
