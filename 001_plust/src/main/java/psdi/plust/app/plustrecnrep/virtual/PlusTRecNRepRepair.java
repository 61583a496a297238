/*
 * Non-persistent row for the repair lists; the repair set builds one per work order and sets
 * workorderid and searchchildren.
 */
package psdi.plust.app.plustrecnrep.virtual;

import java.rmi.RemoteException;

import psdi.mbo.MboSet;
import psdi.mbo.NonPersistentMbo;
import psdi.util.MXException;

public class PlusTRecNRepRepair extends NonPersistentMbo implements
		PlusTRecNRepRepairRemote {

	// ------------------------------------------------_
	// Class constructor
	// ............................................_

	public PlusTRecNRepRepair(MboSet ms) throws MXException, RemoteException {
		// Adds no state beyond the owning set.
		super(ms);
	}

}
