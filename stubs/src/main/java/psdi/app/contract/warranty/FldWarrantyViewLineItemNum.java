/* Stand-in for the host's psdi.app.contract.warranty.FldWarrantyViewLineItemNum: plain, written from the add-on's callers. */
package psdi.app.contract.warranty;

import psdi.mbo.MAXTableDomain;
import psdi.mbo.MboValue;

/** The item of a warranty line: an ITEM of that number. */
public class FldWarrantyViewLineItemNum extends MAXTableDomain
{
	public FldWarrantyViewLineItemNum(MboValue mbv)
	{
		super(mbv);
		setRelationship("ITEM", "itemnum = " + ":" + mbv.getName());
	}
}
