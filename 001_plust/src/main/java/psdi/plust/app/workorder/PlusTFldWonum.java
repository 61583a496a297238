/*
 * Work order number lookup that copies the chosen work order's wonum into whichever attribute this
 * field is bound to.
 */
package psdi.plust.app.workorder;

import psdi.app.workorder.FldWonum;
import psdi.mbo.MboValue;
import psdi.util.MXException;

public class PlusTFldWonum extends FldWonum
{
	public PlusTFldWonum(MboValue mbv) throws MXException
	{
		super(mbv);
		setLookupKeyMapInOrder(new String[]
		{ getMboValue().getAttributeName() }, new String[]
		{ "wonum" });
	}

}
