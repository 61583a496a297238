/* Stand-in for the host's psdi.app.jobplan.FldJobLaborJPTask: plain, written from the add-on's callers. */
package psdi.app.jobplan;

import psdi.mbo.MboValue;
import psdi.mbo.MboValueAdapter;

/** The job plan task (JPTASK) of a job labor row. */
public class FldJobLaborJPTask extends MboValueAdapter
{
	public FldJobLaborJPTask(MboValue mbv)
	{
		super(mbv);
	}
}
