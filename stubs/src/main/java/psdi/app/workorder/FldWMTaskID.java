/* Stand-in for the host's psdi.app.workorder.FldWMTaskID: plain, written from the add-on's callers. */
package psdi.app.workorder;

import psdi.mbo.MboValue;
import psdi.mbo.MboValueAdapter;

/** The task of a work manager row. */
public class FldWMTaskID extends MboValueAdapter
{
	public FldWMTaskID(MboValue mbv)
	{
		super(mbv);
	}
}
