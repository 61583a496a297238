package psdi.plust.app.location;

import java.lang.reflect.Constructor;
import java.rmi.RemoteException;
import java.util.Iterator;
import java.util.Vector;

import psdi.app.location.Location;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSet;
import psdi.mbo.MboSetRemote;
import psdi.server.MXServer;
import psdi.server.MaxVarServiceRemote;
import psdi.util.MXException;
import psdi.util.MXSystemException;

/**
 * PlusT Specific Location class
 */
public class PlusTLocation extends Location implements PlusTLocationRemote {

	/**
	 * Default constructor
	 * 
	 * @param ms
	 *            MboSet
	 * @throws MXException
	 * @throws RemoteException
	 */
	public PlusTLocation(MboSet ms) throws MXException, RemoteException {
		super(ms);
	}

	/**
	 * Tells whether the warranty message should be shown on save.
	 * 
	 * @param mbosToCheck
	 *            Vector of Mbos to check for a warranty
	 * @return boolean
	 * @throws RemoteException
	 * @throws MXException
	 */
	@Override
	public boolean showWarrantyMessageOnSave(Vector mbosToCheck) throws RemoteException, MXException {
		// The "already shown" marker lives on the owning set, so it carries across calls for the
		// same record; the owning set must implement PlusTLocationSetRemote.
		PlusTLocationSetRemote responsibleSet = (PlusTLocationSetRemote) getThisMboSet();

		// Display Message only once per record, if any of the checked Mbos
		// has PlusTHasWarranty set to Y and PLUSTWARRINV is enabled
		if (!responsibleSet.didShowWarrantyMessage(getUniqueIDValue()) && checkForWarrantyOnMboSet(mbosToCheck)) {
			MaxVarServiceRemote maxVarServ = (MaxVarServiceRemote) MXServer.getMXServer().lookup("MAXVARS");

			// PLUSTWARRINV is read at the org or site level that getOrgSiteForMaxvar returns for
			// it.
			if (maxVarServ.getBoolean("PLUSTWARRINV", getOrgSiteForMaxvar("PLUSTWARRINV"))) {
				// Only one id is remembered: after record A and then record B show the message, A
				// would show it again.
				responsibleSet.setLastWarrantySituationMbo(getUniqueIDValue());
				return true;
			}
		}

		return false;
	}

	/**
	 * Goes through each Mbo in the given Vector to see if any possible
	 * warranty impact may occur.
	 * 
	 * @param mbosToCheck
	 *            Vector
	 * @return boolean
	 * @throws RemoteException
	 * @throws MXException
	 */
	private boolean checkForWarrantyOnMboSet(Vector mbosToCheck) throws RemoteException, MXException {
		MboRemote row;
		Iterator iter = mbosToCheck.iterator();

		while (iter.hasNext()) {
			row = (MboRemote) iter.next();
			// Null entries and rows marked for deletion are skipped, and a null warranty flag
			// counts as no warranty.
			if (row != null && !row.toBeDeleted()) {
				if (!row.isNull("plusthaswarranty")) {
					if (checksPossibleWarranty(row)) {
						// Stops at the first row with a warranty; an empty Vector gives false.
						return true;
					}
				}
			}
		}
		return false;
	}

	/**
	 * Checks to see if the Mbo has PlusTHasWarranty set to "Y"
	 * 
	 * @param mbo
	 *            MboRemote
	 * @return boolean
	 * @throws RemoteException
	 * @throws MXException
	 */
	private boolean checksPossibleWarranty(MboRemote mbo) throws RemoteException, MXException {
		// Compares the internal PLUSTYORN value, so any external synonym of Y also counts.
		String s = getTranslator().toInternalString("PLUSTYORN", mbo.getString("plusthaswarranty"));
		if (s == null) {
			return false;
		}
		return s.equals("Y");
	}

	// Cached faux set of qualification errors
	MboSetRemote fauxCache = null;

	/**
	 * The PLUSTLOCQUALERRORS set is built once per location and then reused, so its rows reflect
	 * the data at the first request.
	 */
	public MboSetRemote getMboSet(String name) throws MXException, RemoteException {
		if (name.equals("PLUSTLOCQUALERRORS")) {
			if (fauxCache == null) {
				MboSetRemote tempLocalSet = null;
				try {
					// The set class is loaded by name; any failure, such as a missing class or
					// constructor, becomes an MXSystemException.
					Class fauxClass = Class.forName("psdi.plust.app.location.virtual.PlusTLocQualErrorsSet");
					Constructor fauxConstructor = fauxClass.getConstructor(MboRemote.class);
					tempLocalSet = (MboSetRemote) fauxConstructor.newInstance(this);
				} catch (Exception e) {
					throw new MXSystemException("system", "FauxFailure", e);
				} 
				// setOwner runs after construction because that is where the faux set loads its
				// rows.
				tempLocalSet.setOwner(this);
				tempLocalSet.setRelationName(name);
				tempLocalSet.setRelationship(null);
				fauxCache = tempLocalSet;
			}
			return fauxCache;
		} else {
			return super.getMboSet(name);
		}
	}

}
