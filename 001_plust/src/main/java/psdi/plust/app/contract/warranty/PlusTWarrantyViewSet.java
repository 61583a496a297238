/*
 * Creates PlusTWarrantyView records and narrows the set's where clause by the app that opened it.
 * appendToWhere starts from the base clause and checks CONTWARRTY, PLUSTAWC and PLUSTIWC in turn,
 * including apps cloned from them as found in MAXAPPS. For the first match it adds an "and" when
 * needed, then a contract type filter.
 */
package psdi.plust.app.contract.warranty;

import java.rmi.RemoteException;

import psdi.app.contract.warranty.WarrantyViewSet;
import psdi.mbo.Mbo;
import psdi.mbo.MboRemote;
import psdi.mbo.MboServerInterface;
import psdi.mbo.MboSet;
import psdi.mbo.MboSetRemote;
import psdi.server.MXServer;
import psdi.util.MXException;

public class PlusTWarrantyViewSet extends WarrantyViewSet implements PlusTWarrantyViewSetRemote{
	public PlusTWarrantyViewSet(MboServerInterface ms) throws MXException, RemoteException {
		super(ms);
	}

	@Override
	protected Mbo getMboInstance(MboSet ms) throws MXException, RemoteException {
		return new PlusTWarrantyView(ms);
	}

	@Override
	public String appendToWhere() throws MXException, RemoteException {
		StringBuffer sb = new StringBuffer(super.appendToWhere());
		String appName = this.getApp();
		
		// A null or blank app name returns the base clause unchanged. Otherwise the first matching
		// branch wins. For example, an app whose originalapp is PLUSTAWC keeps only contract types
		// whose CONTRACTTYPE synonym maxvalue is ASSETWARRANTY.
		if (appName != null && appName.trim().length() > 0) {
			if (appName.equalsIgnoreCase("CONTWARRTY") || originalApp(appName, "CONTWARRTY")) {		
				appendContractRestriction(sb);
				// CONTWARRTY and its clones see every contract type except those that map to
				// ASSETWARRANTY or ITEMWARRANTY.
				sb.append(" contracttype in (select value from synonymdomain where domainid = 'CONTRACTTYPE' and maxvalue not in  ('ASSETWARRANTY','ITEMWARRANTY'))");
			} else if (appName.equalsIgnoreCase("PLUSTAWC") || originalApp(appName, "PLUSTAWC")) {
				appendContractRestriction(sb);
				sb.append(" contracttype in (select value from synonymdomain where domainid = 'CONTRACTTYPE' and maxvalue in  ('ASSETWARRANTY'))");
			} else if (appName.equalsIgnoreCase("PLUSTIWC") || originalApp(appName, "PLUSTIWC")) {
				appendContractRestriction(sb);
				sb.append(" contracttype in (select value from synonymdomain where domainid = 'CONTRACTTYPE' and maxvalue in  ('ITEMWARRANTY'))");
			}
		}

		return sb.toString();
	}

	/**
	 * Opens a new MAXAPPS set for apps with this originalapp and returns true only if one of them
	 * matches appName, ignoring case. The set is closed in finally.
	 */
	private boolean originalApp(String appName, String originalApp)
			throws RemoteException, MXException {
		MboSetRemote maxAppsSet = MXServer.getMXServer().getMboSet("MAXAPPS", getUserInfo());
		try {
		maxAppsSet.setWhere("originalapp = '" + originalApp + "'");
		maxAppsSet.reset();
		for (MboRemote maxapp = maxAppsSet.moveFirst(); 
				maxapp != null; maxapp = maxAppsSet.moveNext() ){
			if(maxapp.getString("app").equalsIgnoreCase(appName)) {
				return true;
			}
		}
		return false;
		} finally {
			maxAppsSet.close();
		}
	}

	/**
	 * Appends only the connector; the caller writes the condition itself. An empty or
	 * whitespace-only clause gets nothing, so the result never starts with "and".
	 */
	private void appendContractRestriction(StringBuffer where) {
		if (where.toString().trim().length() > 0) {
			where.append(" and ");
		}		
	}
	
}
