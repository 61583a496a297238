package psdi.plust.app.qual;

import java.rmi.RemoteException;

import psdi.mbo.Mbo;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSet;
import psdi.util.MXException;

	/**
	 * Qualification required by a job plan or by one of its tasks (PLUSTJPQUALREQ); applying the
	 * job plan copies the rows onto the work order's requirements.
	 */
	public class PlusTJPQualReq extends Mbo
	    implements MboRemote
	{

		public PlusTJPQualReq(MboSet rs)
		    throws RemoteException
		{
			super(rs);
		}

		/**
		 * Under a JOBPLAN or JOBTASK owner, the row copies its jobplanid and orgid; a task owner
		 * also gives its jptask.
		 */
		public void add()
			throws MXException, RemoteException
		{
			super.add();
			MboRemote owner = getOwner();
			if (owner != null && (owner.isBasedOn("JOBPLAN") || owner.isBasedOn("JOBTASK"))) {
				setValue("jobplanid", owner.getString("jobplanid"), 11L);
				setValue("orgid", owner.getString("orgid"), 11L);
				if (owner.isBasedOn("JOBTASK"))
					setValue("jptask", owner.getString("jptask"), 11L);
			}
		}
	} //class
