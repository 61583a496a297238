/* Stand-in for the host's psdi.app.inventory.FldMatUseTransItemNum: plain, written from the add-on's callers. */
package psdi.app.inventory;

import psdi.mbo.MAXTableDomain;
import psdi.mbo.MboValue;

/** The item issued: an ITEM of the same number. */
public class FldMatUseTransItemNum extends MAXTableDomain
{
	public FldMatUseTransItemNum(MboValue mbv)
	{
		super(mbv);
		setRelationship("ITEM", "itemnum = :" + mbv.getName() + "");
	}
}
