package psdi.plust.app.location;

import java.rmi.RemoteException;

import psdi.app.location.LocationSet;
import psdi.mbo.Mbo;
import psdi.mbo.MboServerInterface;
import psdi.mbo.MboSet;
import psdi.util.MXException;

/**
 * PlusT Specific Location Set class
 */
public class PlusTLocationSet extends LocationSet implements PlusTLocationSetRemote {

	/**
	 * Default constructor
	 * 
	 * @param ms
	 *            MboServerInterface
	 * @throws MXException
	 * @throws RemoteException
	 */
	public PlusTLocationSet(MboServerInterface ms) throws MXException, RemoteException {
		super(ms);
	}

	@Override
	protected Mbo getMboInstance(MboSet ms) throws MXException, RemoteException {
		// PlusTLocation casts its owning set to PlusTLocationSetRemote, so its rows must come from
		// this set.
		return new PlusTLocation(ms);
	}

	// unique id of the last record the warranty message was shown for
	private long lastWarrantySituationMbo = -1;

	/**
	 * Replaces the single remembered id, so any other record resets the once-per-record check.
	 */
	public void setLastWarrantySituationMbo(long uniqueID) throws RemoteException {
		lastWarrantySituationMbo = uniqueID;
	}

	/**
	 * True only when the id equals the last one recorded; -1 stands for no record yet.
	 */
	public boolean didShowWarrantyMessage(long uniqueID) throws RemoteException {
		// Is this different?
		if (lastWarrantySituationMbo != uniqueID)
			return false;
		// If not, we have.
		return true;
	}
}
