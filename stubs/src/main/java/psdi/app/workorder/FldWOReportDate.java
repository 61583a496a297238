/* Stand-in for the host's psdi.app.workorder.FldWOReportDate: plain, written from the add-on's callers. */
package psdi.app.workorder;

import psdi.mbo.MboValue;
import psdi.mbo.MboValueAdapter;

/** The report date of a work order. */
public class FldWOReportDate extends MboValueAdapter
{
	public FldWOReportDate(MboValue mbv)
	{
		super(mbv);
	}
}
