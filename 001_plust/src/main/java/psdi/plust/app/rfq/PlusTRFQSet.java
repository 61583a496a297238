/*
 * RFQ set that builds PlusTRFQ rows and remembers the unique id of the single RFQ for which a
 * warranty message was last reported.
 */
package psdi.plust.app.rfq;

import java.rmi.RemoteException;

import psdi.app.rfq.RFQSet;
import psdi.mbo.Mbo;
import psdi.mbo.MboServerInterface;
import psdi.mbo.MboSet;
import psdi.util.MXException;

public class PlusTRFQSet extends RFQSet implements PlusTRFQSetRemote {

	public PlusTRFQSet(MboServerInterface ms) throws MXException, RemoteException {
		super(ms);
	}

	protected Mbo getMboInstance(MboSet ms) throws MXException, RemoteException {
		return new PlusTRFQ(ms);
	}

	/**
	 * Starts at -1, so no RFQ counts as shown until one is recorded; recording another id replaces
	 * the previous one.
	 */
	private long lastWarrantySituationMbo = -1;

	public void setLastWarrantySituationMbo(long uniqueID) throws RemoteException {
		lastWarrantySituationMbo = uniqueID;

	}

	public boolean didShowWarrantyMessage(long uniqueID) throws RemoteException {
		if (lastWarrantySituationMbo != uniqueID) {
			return false;
		}
		return true;
	}

}
