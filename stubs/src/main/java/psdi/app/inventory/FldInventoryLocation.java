/* Stand-in for the host's psdi.app.inventory.FldInventoryLocation: plain, written from the add-on's callers. */
package psdi.app.inventory;

import psdi.mbo.MAXTableDomain;
import psdi.mbo.MboValue;

/** The storeroom of an inventory row: a LOCATIONS row of the site. */
public class FldInventoryLocation extends MAXTableDomain
{
	public FldInventoryLocation(MboValue mbv)
	{
		super(mbv);
		setRelationship("LOCATIONS", "location = :" + mbv.getName() + " and siteid = :siteid");
		setListCriteria("siteid = :siteid");
	}
}
