/*
 * Job plan set that overrides getMboInstance to create PlusTJobPlan objects. Job plans it
 * instantiates therefore get the plust copy and duplicate behavior.
 */
package psdi.plust.app.jobplan;

import java.rmi.RemoteException;

import psdi.app.jobplan.JobPlanSet;
import psdi.mbo.Mbo;
import psdi.mbo.MboServerInterface;
import psdi.mbo.MboSet;
import psdi.util.MXException;

public class PlusTJobPlanSet extends JobPlanSet implements PlusTJobPlanSetRemote {

	public PlusTJobPlanSet(MboServerInterface ms) throws MXException,
	RemoteException {
		super(ms);
	}

    @Override
	protected Mbo getMboInstance(MboSet ms) throws MXException, RemoteException {
        return new PlusTJobPlan(ms);
    }

}
