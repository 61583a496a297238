/*
 * Remote view of the RFQ set's warranty memory, used by RFQ rows through getThisMboSet.
 */
package psdi.plust.app.rfq;

import java.rmi.RemoteException;

import psdi.app.rfq.RFQSetRemote;

public interface PlusTRFQSetRemote extends RFQSetRemote {

	public abstract void setLastWarrantySituationMbo(long uniqueID) throws RemoteException;

	public abstract boolean didShowWarrantyMessage(long uniqueID) throws RemoteException;

}
