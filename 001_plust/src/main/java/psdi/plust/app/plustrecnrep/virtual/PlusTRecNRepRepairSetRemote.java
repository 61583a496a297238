/*
 * Remote contract for the repair list set, which fills itself with recent or repeated repairs of a
 * work order.
 */
package psdi.plust.app.plustrecnrep.virtual;

import java.rmi.RemoteException;

import psdi.mbo.MboRemote;
import psdi.mbo.NonPersistentMboSetRemote;
import psdi.util.MXException;

public interface PlusTRecNRepRepairSetRemote extends NonPersistentMboSetRemote {
	// ------------------------------------------------_
	// List of all the methods for the set
	// ............................................_
	public static final String PLUSTRECNREP = "PLUSTRECNREP";
	public static final String WMASSIGNMENT = "WMASSIGNMENT";
	public static final String WO = "WORKORDER";
	public static final String PLUSTRECNREPWO = "PLUSTRECNREPWO";

	/**
	 * Clears the set, then lists the asset's non-cancelled, non-task work orders from the last N
	 * days or the N newest.
	 */
	public void getRecentRepairs(MboRemote workOrder) throws MXException,
			RemoteException;

	/**
	 * Clears the set, then lists work orders sharing component prefix and position within
	 * PLUSTREPEATDAYS.
	 */
	public void getRepeatedRepairs(MboRemote workOrder) throws MXException,
			RemoteException;

	/**
	 * Needs a work-order owner.
	 */
	public void loadRecentRepairsChildren() throws MXException, RemoteException;

	/**
	 * Drops only searchchildren rows.
	 */
	public void unloadRecentRepairsChildren() throws MXException,
			RemoteException;

}
