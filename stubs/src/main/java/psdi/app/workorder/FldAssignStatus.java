/* Stand-in for the host's psdi.app.workorder.FldAssignStatus: plain, written from the add-on's callers. */
package psdi.app.workorder;

import psdi.mbo.MboValue;
import psdi.mbo.MboValueAdapter;

/** The status of an assignment (ASSTAT values). */
public class FldAssignStatus extends MboValueAdapter
{
	public FldAssignStatus(MboValue mbv)
	{
		super(mbv);
	}
}
