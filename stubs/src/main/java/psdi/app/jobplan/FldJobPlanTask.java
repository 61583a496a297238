/* Stand-in for the host's psdi.app.jobplan.FldJobPlanTask: plain, written from the add-on's callers. */
package psdi.app.jobplan;

import psdi.mbo.MboValue;
import psdi.mbo.MboValueAdapter;

/** The job plan task (JPTASK) of a job plan row. */
public class FldJobPlanTask extends MboValueAdapter
{
	public FldJobPlanTask(MboValue mbv)
	{
		super(mbv);
	}
}
