/*
 * Requisition set that builds each row as a PlusTPR and remembers the unique ID of the last PR
 * whose warranty prompt was reported.
 */
package psdi.plust.app.pr;

import java.rmi.RemoteException;

import psdi.app.pr.PRSet;
import psdi.mbo.Mbo;
import psdi.mbo.MboServerInterface;
import psdi.mbo.MboSet;
import psdi.util.MXException;

public class PlusTPRSet extends PRSet implements PlusTPRSetRemote {

    public PlusTPRSet(MboServerInterface ms) throws MXException, RemoteException {
        super(ms);
    }

    protected Mbo getMboInstance(MboSet ms) throws MXException, RemoteException {
        return new PlusTPR(ms);
    }

    /**
     * Starts at -1 and holds one ID, and each record replaces the previous one.
     */
    private long lastWarrantySituationMbo = -1;

	public void setLastWarrantySituationMbo(long uniqueID) throws RemoteException {
		this.lastWarrantySituationMbo = uniqueID;
	}

	public boolean didShowWarrantyMessage(long uniqueID) throws RemoteException {
		return (lastWarrantySituationMbo == uniqueID);
	}

}
