package psdi.plust.app.plustvend;

import java.rmi.RemoteException;

import psdi.mbo.Mbo;
import psdi.mbo.MboServerInterface;
import psdi.mbo.MboSet;
import psdi.util.MXException;

/**
 * Set clase for the PlusTVendors. This class provides some public functions for the PlusTVendors.
 */
public class PlusTVendorSet extends PlusTImportSet implements PlusTVendorSetRemote {

	/**
	 * Builds the set through the PlusTImportSet chain; members are PlusTVendor objects created by
	 * getMboInstance.
	 */
	public PlusTVendorSet(MboServerInterface ms) throws RemoteException {
		super(ms);
	}

	protected Mbo getMboInstance(MboSet ms) throws MXException, RemoteException {
		return new PlusTVendor(ms);
	}
	
	/**
	 * Deletes all records in the "RECORD CREATED" status and saves the set.
	 */
	public void deleteAdjudicated() throws MXException, RemoteException
	{
		// The status value is the synonym of RECORD CREATED, so custom synonyms also match;
		// getMbo(0) is read before the new where clause takes effect.
		setWhere("status = '" + 
				getTranslator().toExternalDefaultValue("PLUSTVENDSTATUS", "RECORD CREATED", getMbo(0)) +
				"'");
		// reset requeries with the new where clause, so deleteAll removes only matching rows and
		// not the ones loaded before.
		reset();
		deleteAll();
		// Deletions are only marked until save commits them.
		this.save();
	}
}
