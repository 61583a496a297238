/* Stand-in for the host's psdi.app.workorder.FldWpLaborQty: plain, written from the add-on's callers. */
package psdi.app.workorder;

import psdi.mbo.MboValue;
import psdi.mbo.MboValueAdapter;

/** The quantity of a planned labor row. */
public class FldWpLaborQty extends MboValueAdapter
{
	public FldWpLaborQty(MboValue mbv)
	{
		super(mbv);
	}
}
