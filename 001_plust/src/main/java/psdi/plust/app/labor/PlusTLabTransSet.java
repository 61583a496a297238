package psdi.plust.app.labor;

import java.rmi.RemoteException;

import psdi.app.labor.LabTransSet;
import psdi.mbo.Mbo;
import psdi.mbo.MboRemote;
import psdi.mbo.MboServerInterface;
import psdi.mbo.MboSet;
import psdi.plust.app.workorder.PlusTWMAssignmentRemote;
import psdi.util.MXApplicationException;
import psdi.util.MXException;
import psdi.util.MXSystemException;

/**
 * <p>Title: PlusTLabTransSet</p>
 * <p>Description: Pius-T Version of LabTransSet</p>
 *
 */

public class PlusTLabTransSet extends LabTransSet implements PlusTLabTransSetRemote {

	/**
	 * Constructor called by server to create an MBOSetRemote on the server for
	 * this set
	 *
	 * @param ms
	 *            a reference in this server to the app specific MboSetInfo
	 *            "factory" object
	 * @throws MXException
	 * @throws RemoteException
	 *             if a remote access error occurs
	 */
	public PlusTLabTransSet(MboServerInterface ms) throws MXException,
			RemoteException {
		super(ms);
	}

	/**
	 * All MBOSets require this method to be overridden to return the specific
	 * type of mbo in thier set
	 *
	 * @return an instance of an mbo appropriate to this
	 *         set with name mboname.MBO
	 * @see MboRemote
	 */
	protected Mbo getMboInstance(MboSet ms) throws MXException,
			RemoteException {
		// Every row is a PlusTLabTrans, which the cast in PlusTFldLabTransWonum depends on.
		return new PlusTLabTrans(ms);
	}

	/**
	 * Prevents adding labor transactions when the owning work management
	 * assignment is not approved.
	 */
	public void canAdd() throws MXException {
		// Base checks run first; the approval rule can only add a refusal.
		super.canAdd();
		try {
			MboRemote owner = getOwner();

			// Applies only when the set belongs to a work management assignment; any other owner,
			// or none, is allowed.
			if (owner != null && owner instanceof PlusTWMAssignmentRemote) {
				PlusTWMAssignmentRemote mbo = (PlusTWMAssignmentRemote) owner;
				if (!mbo.isApproved()) {
					Object[] param = { mbo.getString("wonum") };
					throw new MXApplicationException("workorder", "ActualsAppr", param);
				}
			}
		} catch (java.rmi.RemoteException re) {
			// Wrapped because canAdd declares only MXException.
			throw new MXSystemException("system", "remote", re);
		}
	}

	/**
	 * Exposes canAdd through the remote interface.
	 */
	public void plusTcanAdd() throws MXException, RemoteException {

		canAdd();
	}

}
