/* Stand-in for the host's psdi.app.workorder.FldWMWonum: plain, written from the add-on's callers. */
package psdi.app.workorder;

import psdi.mbo.MboValue;
import psdi.mbo.MboValueAdapter;

/** The work order of a work manager row. */
public class FldWMWonum extends MboValueAdapter
{
	public FldWMWonum(MboValue mbv)
	{
		super(mbv);
	}
}
