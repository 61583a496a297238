/* Stand-in for the host's psdi.app.jobplan.JobPlanSet: plain, written from the add-on's callers. */
package psdi.app.jobplan;

import java.rmi.RemoteException;
import psdi.mbo.Mbo;
import psdi.mbo.MboServerInterface;
import psdi.mbo.MboSet;
import psdi.util.MXException;

public class JobPlanSet extends MboSet implements JobPlanSetRemote
{
	public JobPlanSet(MboServerInterface ms) throws MXException, RemoteException
	{
		super(ms);
	}

	protected Mbo getMboInstance(MboSet ms) throws MXException, RemoteException
	{
		return new JobPlan(ms);
	}
}
