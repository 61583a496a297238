/* Stand-in for the host's psdi.app.workorder.FldAssignTaskId: plain, written from the add-on's callers. */
package psdi.app.workorder;

import psdi.mbo.MboValue;
import psdi.mbo.MboValueAdapter;

/** The task of an assignment. */
public class FldAssignTaskId extends MboValueAdapter
{
	public FldAssignTaskId(MboValue mbv)
	{
		super(mbv);
	}
}
