/* Stand-in for the host's psdi.app.jobplan.FldJobToolJPTask: plain, written from the add-on's callers. */
package psdi.app.jobplan;

import psdi.mbo.MboValue;
import psdi.mbo.MboValueAdapter;

/** The job plan task (JPTASK) of a job tool row. */
public class FldJobToolJPTask extends MboValueAdapter
{
	public FldJobToolJPTask(MboValue mbv)
	{
		super(mbv);
	}
}
