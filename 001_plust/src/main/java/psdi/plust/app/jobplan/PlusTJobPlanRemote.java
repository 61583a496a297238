/*
 * Remote interface for the job plan Mbo that declares nothing beyond JobPlanRemote.
 */
package psdi.plust.app.jobplan;

import psdi.app.jobplan.JobPlanRemote;

public interface PlusTJobPlanRemote extends JobPlanRemote {

}
