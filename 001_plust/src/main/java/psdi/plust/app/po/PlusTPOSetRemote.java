/*
 * Remote contract through which a PO reads and records the set's remembered warranty-prompt ID.
 */
package psdi.plust.app.po;

import java.rmi.RemoteException;

import psdi.app.po.POSetRemote;

public interface PlusTPOSetRemote extends POSetRemote {

    public void setLastWarrantySituationMbo(long uniqueID) throws RemoteException;
    public boolean didShowWarrantyMessage(long uniqueID) throws RemoteException;
    
}
