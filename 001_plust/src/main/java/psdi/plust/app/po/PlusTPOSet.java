/*
 * Purchase order set that builds each row as a PlusTPO and remembers one PO unique ID: the last
 * one whose warranty prompt was reported.
 */
package psdi.plust.app.po;

import java.rmi.RemoteException;

import psdi.app.po.POSet;
import psdi.mbo.Mbo;
import psdi.mbo.MboServerInterface;
import psdi.mbo.MboSet;
import psdi.util.MXException;

public class PlusTPOSet extends POSet implements PlusTPOSetRemote {

    public PlusTPOSet(MboServerInterface ms) throws MXException, RemoteException {
        super(ms);
    }

    protected Mbo getMboInstance(MboSet ms) throws MXException, RemoteException {
        return new PlusTPO(ms);
    }
    
    /**
     * Starts at -1 and holds a single ID, and each record replaces the previous one.
     */
    private long lastWarrantySituationMbo = -1;

	public void setLastWarrantySituationMbo(long uniqueID) throws RemoteException {
		this.lastWarrantySituationMbo = uniqueID;
	}

	public boolean didShowWarrantyMessage(long uniqueID) throws RemoteException {
		return (lastWarrantySituationMbo == uniqueID);
	}

}
