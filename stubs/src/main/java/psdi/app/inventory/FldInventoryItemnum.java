/* Stand-in for the host's psdi.app.inventory.FldInventoryItemnum: plain, written from the add-on's callers. */
package psdi.app.inventory;

import psdi.mbo.MAXTableDomain;
import psdi.mbo.MboValue;

/** The item of an inventory row: an ITEM of the same number. */
public class FldInventoryItemnum extends MAXTableDomain
{
	public FldInventoryItemnum(MboValue mbv)
	{
		super(mbv);
		setRelationship("ITEM", "itemnum = :" + mbv.getName() + "");
	}
}
