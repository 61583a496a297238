/* Stand-in for the host's psdi.app.workorder.FldTaskID: plain, written from the add-on's callers. */
package psdi.app.workorder;

import psdi.mbo.MboValue;
import psdi.mbo.MboValueAdapter;

/** The TASKID of a work order row. */
public class FldTaskID extends MboValueAdapter
{
	public FldTaskID(MboValue mbv)
	{
		super(mbv);
	}
}
