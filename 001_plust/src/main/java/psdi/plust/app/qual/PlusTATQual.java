package psdi.plust.app.qual;

import java.rmi.RemoteException;

import psdi.mbo.Mbo;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSet;
import psdi.util.MXException;

	/**
	 * Qualification of an asset template (PLUSTTPQUAL); the rows are copied onto the assets
	 * generated from the template.
	 */
	public class PlusTATQual extends Mbo
	    implements MboRemote
	{

		public PlusTATQual(MboSet rs)
		    throws RemoteException
		{
			super(rs);
		}

		/**
		 * With an owner, the new row takes its templateid and orgid, so it starts keyed to the
		 * owner's template.
		 */
		public void add() throws MXException, RemoteException {
			super.add();
			MboRemote owner = getOwner();
			if (owner != null) {
				setValue("templateid", owner.getString("templateid"), 11L);
				setValue("orgid", owner.getString("orgid"), 11L);
			}
		}

		/**
		 * Only templateid, matched in any case, is taken over; every other key name is ignored.
		 */
		public void propagateKeyValue(String keyName, String keyValue)
		    throws MXException, RemoteException
		{
			if(keyName.equalsIgnoreCase("templateid"))
				setValue(keyName, keyValue, 11L);
		}

	} //class
