/* Stand-in for the host's psdi.app.jobplan.JobTask: plain, written from the add-on's callers. */
package psdi.app.jobplan;

import java.rmi.RemoteException;

import psdi.mbo.Mbo;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSet;
import psdi.util.MXException;

/** A task of a job plan (object JOBTASK): JPNUM, JOBPLANID and JPTASK. */
public class JobTask extends Mbo implements JobTaskRemote
{
	public JobTask(MboSet ms) throws MXException, RemoteException
	{
		super(ms);
	}

	/** A new task of the owning job plan. */
	public void add() throws MXException, RemoteException
	{
		super.add();
		MboRemote owner = getOwner();
		if (owner != null && owner.isBasedOn("JOBPLAN"))
		{
			setValue("jpnum", owner.getString("jpnum"), NOACCESSCHECK | NOVALIDATION_AND_NOACTION);
			setValue("jobplanid", owner.getString("jobplanid"), NOACCESSCHECK | NOVALIDATION_AND_NOACTION);
			setValue("orgid", owner.getString("orgid"), NOACCESSCHECK | NOVALIDATION_AND_NOACTION);
			setValue("siteid", owner.getString("siteid"), NOACCESSCHECK | NOVALIDATION_AND_NOACTION);
		}
	}
}
