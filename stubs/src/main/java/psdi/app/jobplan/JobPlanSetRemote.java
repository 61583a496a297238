/* Stand-in for the host's psdi.app.jobplan.JobPlanSetRemote: plain, written from the add-on's callers. */
package psdi.app.jobplan;

import psdi.mbo.MboSetRemote;

public interface JobPlanSetRemote extends MboSetRemote
{
}
