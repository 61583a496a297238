/*
 * Creates PlusTWarrantyViewLine records for warranty view line sets, and renames one error from
 * the base add check. canAdd first reads the app of the owner's set and then runs the base check.
 * Only when that check throws does it look up MAXAPPS through originalApp, to see whether the app
 * is PLUSTIWC, PLUSTAWC or an app whose originalapp is one of them.
 */
package psdi.plust.app.contract.warranty;

import java.rmi.RemoteException;

import psdi.app.contract.warranty.WarrantyViewLineSet;
import psdi.app.contract.warranty.WarrantyViewLineSetRemote;
import psdi.mbo.Mbo;
import psdi.mbo.MboRemote;
import psdi.mbo.MboServerInterface;
import psdi.mbo.MboSet;
import psdi.mbo.MboSetRemote;
import psdi.server.MXServer;
import psdi.util.MXApplicationException;
import psdi.util.MXException;

public class PlusTWarrantyViewLineSet extends WarrantyViewLineSet implements WarrantyViewLineSetRemote {

	public PlusTWarrantyViewLineSet(MboServerInterface ms) throws MXException, RemoteException {
		super(ms);
	}

	@Override
	protected Mbo getMboInstance(MboSet ms) throws MXException, RemoteException {
		return new PlusTWarrantyViewLine(ms);
	}

	/**
	 * In the PLUSTIWC and PLUSTAWC applications (or apps cloned from them), the
	 * contract/cannotAddWarrantyLines error is rethrown under the plustawc
	 * message group. Any other error is rethrown unchanged.
	 */
	@Override
	public void canAdd() throws MXException {
		// appName stays null when the set has no owner, so in that case any error from
		// super.canAdd is rethrown unchanged.
		String appName = null;
		try {
			if (this.getOwner() != null) {
				appName = this.getOwner().getThisMboSet().getApp();
			}
			super.canAdd();
		} catch (MXException e) {
			try {
				if (appName != null
						&& (appName.equalsIgnoreCase("plustiwc") || appName.equalsIgnoreCase("plustawc")
								|| originalApp(appName, "PLUSTIWC") || originalApp(appName, "PLUSTAWC"))
						&& e.getErrorGroup().equalsIgnoreCase("contract")
						&& e.getErrorKey().equalsIgnoreCase("cannotAddWarrantyLines")) {
					throw new MXApplicationException("plustawc", "cannotAddWarrantyLines");
				} else {
					throw e;
				}

			} catch (RemoteException e1) {
				throw new MXApplicationException("system", "remoteexception");
			}
		} catch (RemoteException e) {
			e.printStackTrace();
			throw new MXApplicationException("system", "remoteexception");
		}

	}

	/**
	 * Opens a new MAXAPPS set limited to apps whose originalapp equals the given name and scans it
	 * for an app matching appName, ignoring case. The set is closed in finally on both the match
	 * and no-match paths. For example, an app XYZ with originalapp PLUSTAWC gives true for
	 * originalApp("XYZ", "PLUSTAWC").
	 */
	private boolean originalApp(String appName, String originalApp) throws RemoteException, MXException {
		MboSetRemote maxAppsSet = MXServer.getMXServer().getMboSet("MAXAPPS", getUserInfo());
		try {
			maxAppsSet.setWhere("originalapp = '" + originalApp + "'");
			maxAppsSet.reset();
			for (MboRemote maxapp = maxAppsSet.moveFirst(); maxapp != null; maxapp = maxAppsSet.moveNext()) {
				if (maxapp.getString("app").equalsIgnoreCase(appName)) {
					return true;
				}
			}
			return false;
		} finally {
			maxAppsSet.close();
		}
	}

}
