/*
 * Remote contract through which a PR reads and records the set's remembered warranty-prompt ID.
 */
package psdi.plust.app.pr;

import java.rmi.RemoteException;

import psdi.app.pr.PRSetRemote;

public interface PlusTPRSetRemote extends PRSetRemote {

    public void setLastWarrantySituationMbo(long uniqueID) throws RemoteException;
    public boolean didShowWarrantyMessage(long uniqueID) throws RemoteException;

}
