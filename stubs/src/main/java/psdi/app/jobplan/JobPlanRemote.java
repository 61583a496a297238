/* Stand-in for the host's psdi.app.jobplan.JobPlanRemote: plain, written from the add-on's callers. */
package psdi.app.jobplan;

import psdi.mbo.MboRemote;

public interface JobPlanRemote extends MboRemote
{
}
