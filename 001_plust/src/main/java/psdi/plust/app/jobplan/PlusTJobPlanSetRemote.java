/*
 * Remote interface for the job plan set that adds nothing to JobPlanSetRemote.
 */
package psdi.plust.app.jobplan;

import psdi.app.jobplan.JobPlanSetRemote;

public interface PlusTJobPlanSetRemote extends JobPlanSetRemote {

}
