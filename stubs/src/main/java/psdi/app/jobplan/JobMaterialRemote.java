/* Stand-in for the host's psdi.app.jobplan.JobMaterialRemote: plain, written from the add-on's callers. */
package psdi.app.jobplan;

import psdi.mbo.MboRemote;

public interface JobMaterialRemote extends MboRemote
{
}
