package psdi.plust.app.qual;

import java.rmi.RemoteException;

import psdi.mbo.Mbo;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSet;
import psdi.util.MXException;

	/**
	 * Result of one asset qualification checked against the driver of a log entry
	 * (PLUSTLOGQUAL); PlusTQualService.evalMboLogQual adds the rows.
	 */
	public class PlusTLogQual extends Mbo
	    implements MboRemote
	{

		public PlusTLogQual(MboSet rs)
		    throws RemoteException
		{
			super(rs);
		}

		/**
		 * With an owner, the new row takes the log entry's plustlogentryid, orgid and siteid.
		 */
		public void add() throws MXException, RemoteException {
			super.add();
			MboRemote owner = getOwner();
			if (owner != null) {
				setValue("plustlogentryid", owner.getLong("plustlogentryid"), 11L);
				setValue("orgid", owner.getString("orgid"), 11L);
				setValue("siteid", owner.getString("siteid"), 11L);
			}
		}

	} //class
