package psdi.plust.app.location;

import java.rmi.RemoteException;

import psdi.app.location.LocationSetRemote;

/**
 * PlusT Specific Remote interface for Location Set class
 */
public interface PlusTLocationSetRemote extends LocationSetRemote {

	/**
	 * Tracks that we've done our warranty situation for this Location.
	 * 
	 * @param uniqueID
	 * @throws RemoteException
	 */
	void setLastWarrantySituationMbo(long uniqueID) throws RemoteException;

	/**
	 * Lets us know that we've already done our warranty situation for this
	 * Location.
	 * 
	 * @param uniqueID
	 * @return true if the warranty situation was already done for this id
	 * @throws RemoteException
	 */
	boolean didShowWarrantyMessage(long uniqueID) throws RemoteException;
}
