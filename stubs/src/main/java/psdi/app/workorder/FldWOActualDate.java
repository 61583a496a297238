/* Stand-in for the host's psdi.app.workorder.FldWOActualDate: plain, written from the add-on's callers. */
package psdi.app.workorder;

import psdi.mbo.MboValue;
import psdi.mbo.MboValueAdapter;

/** An actual start or finish date of a work order. */
public class FldWOActualDate extends MboValueAdapter
{
	public FldWOActualDate(MboValue mbv)
	{
		super(mbv);
	}
}
