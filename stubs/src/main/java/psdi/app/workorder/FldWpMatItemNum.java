/* Stand-in for the host's psdi.app.workorder.FldWpMatItemNum: plain, written from the add-on's callers. */
package psdi.app.workorder;

import psdi.mbo.MAXTableDomain;
import psdi.mbo.MboValue;

/** The item of a planned material row. */
public class FldWpMatItemNum extends MAXTableDomain
{
	public FldWpMatItemNum(MboValue mbv)
	{
		super(mbv);
		String attr = getMboValue().getAttributeName();
		setRelationship("ITEM", "itemnum = :" + attr);
		setLookupKeyMapInOrder(new String[] { attr }, new String[] { "itemnum" });
	}
}
