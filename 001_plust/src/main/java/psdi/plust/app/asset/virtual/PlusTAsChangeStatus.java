package psdi.plust.app.asset.virtual;

import java.rmi.RemoteException;

import psdi.app.asset.virtual.AsChangeStatus;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSet;
import psdi.mbo.MboSetRemote;
import psdi.mbo.NonPersistentMboRemote;
import psdi.server.MXServer;
import psdi.util.MXException;

/**
 * Overriden to set the <code>rolltoallchildren</code> to "true" by default
 * if the owner's application is <code>PLUSTASSET</code> or an application
 * whose original application is <code>PLUSTASSET</code>.
 */
public class PlusTAsChangeStatus extends AsChangeStatus implements NonPersistentMboRemote {

	/**
	 * Constructor passes the <code>MboSet</code> to the superclass.
	 * 
	 * @param ms The set that this should belong to.
	 */
	public PlusTAsChangeStatus(MboSet ms) throws MXException, RemoteException {
		super(ms);
	}

	/**
	 * Overriden to set "rolltoallchildren" to true if the owner's
	 * application is <code>PLUSTASSET</code> or was cloned from it.
	 * 
	 * @see psdi.app.asset.virtual.AsChangeStatus#add()
	 */
	public void add() throws MXException, RemoteException {
		// The superclass runs first, so the flag set below overrides whatever default add() gave
		// rolltoallchildren.
		super.add();		
		MboRemote owner = getOwner();
		if(owner != null) {
			String appName = owner.getThisMboSet().getApp();
			// A null or blank app name skips the MAXAPPS lookup, leaving the superclass value.
			if(appName != null && appName.trim().length() > 0) {
				if(appName.equalsIgnoreCase("PLUSTASSET") || originalApp(appName, "PLUSTASSET")) {
					// This only ever switches the flag on. It is never switched off for other
					// apps.
					setValue("rolltoallchildren", true, 11L);
				}
			}
		}
	}

	/**
	 * Returns whether the given application's original application was the
	 * given original application name.
	 */
	private boolean originalApp(String appName, String originalApp) throws RemoteException, MXException {
		// A new MAXAPPS set is built on each call, filtered to apps whose originalapp is the given
		// name.
		MboSetRemote maxAppsSet = MXServer.getMXServer().getMboSet("MAXAPPS", getUserInfo());
		try {
		maxAppsSet.setWhere("originalapp = '" + originalApp + "'");
		maxAppsSet.reset();
		// Returns on the first case-insensitive match of app. An empty result or no match gives
		// false.
		for(MboRemote maxapp = maxAppsSet.moveFirst(); maxapp != null; maxapp = maxAppsSet.moveNext()) {
			if(maxapp.getString("app").equalsIgnoreCase(appName)) {
				return true;
			}
		}
		return false;
		} finally {
			maxAppsSet.close();
		}
	}
}
