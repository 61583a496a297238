/* Stand-in for the host's psdi.app.inventory.FldInvConditionCode: plain, written from the add-on's callers. */
package psdi.app.inventory;

import psdi.mbo.MAXTableDomain;
import psdi.mbo.MboValue;

/** A condition code of the row's item: an ITEMCONDITION of the item and item set. */
public class FldInvConditionCode extends MAXTableDomain
{
	public FldInvConditionCode(MboValue mbv)
	{
		super(mbv);
		setRelationship("ITEMCONDITION", "itemnum = :itemnum and itemsetid = :itemsetid and conditioncode = :" + mbv.getName() + "");
		setListCriteria("itemnum = :itemnum and itemsetid = :itemsetid");
	}
}
