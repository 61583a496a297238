/*
 * Job task set whose getMboInstance builds PlusTJobTask objects. Tasks it creates therefore delete
 * and undelete their qualification requirement rows together with themselves.
 */
package psdi.plust.app.jobplan;

import java.rmi.RemoteException;

import psdi.app.jobplan.JobTaskSet;
import psdi.app.jobplan.JobTaskSetRemote;
import psdi.mbo.Mbo;
import psdi.mbo.MboServerInterface;
import psdi.mbo.MboSet;
import psdi.util.MXException;

public class PlusTJobTaskSet extends JobTaskSet implements JobTaskSetRemote {

	public PlusTJobTaskSet(MboServerInterface ms) throws MXException,
			RemoteException {
		super(ms);
	}

    @Override
	protected Mbo getMboInstance(MboSet ms) throws MXException, RemoteException {
		return new PlusTJobTask(ms);
	}

}
