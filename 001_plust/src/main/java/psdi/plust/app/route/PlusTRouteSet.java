/*
 * Route set that builds PlusTRoute rows and adds checks for the PLUSTASLT application: saving
 * needs a route on the first row, and validation runs its own loop over the rows in place of the
 * standard set validation.
 */
package psdi.plust.app.route;

import java.rmi.RemoteException;
import java.util.Enumeration;

import psdi.app.route.RouteSet;
import psdi.mbo.MaximoDD;
import psdi.mbo.Mbo;
import psdi.mbo.MboServerInterface;
import psdi.mbo.MboSet;
import psdi.mbo.MboValueInfo;
import psdi.server.MXServer;
import psdi.util.MXApplicationException;
import psdi.util.MXException;

public class PlusTRouteSet extends RouteSet implements PlusTRouteSetRemote {

	@Override
	public void save() throws MXException, RemoteException {

		// getMbo(0) is null for an empty set, so an empty set saves without this check.
		if (this.getMbo(0) != null && this.getMbo(0).getMboValueData("route").isNull() && "PLUSTASLT".equalsIgnoreCase(this.getApp())) {
			throw new psdi.util.MXApplicationException("plusaslt", "requiredassetlist");
		}

		super.save();

	}

	public PlusTRouteSet(MboServerInterface mboserverinterface) throws MXException, RemoteException {
		super(mboserverinterface);
	}

	public void initDataDictionary() {
		super.initDataDictionary();

		MboValueInfo mvInfo = null;
		MXServer mxs = null;
		MaximoDD maximoDD = null;

		getMboSetInfo();
		try {

			mxs = MXServer.getMXServer();
			maximoDD = mxs.getMaximoDD();

		} catch (RemoteException e) {
			e.printStackTrace();
		}

	}

	protected Mbo getMboInstance(MboSet mboset) throws MXException, RemoteException {
		return new PlusTRoute(mboset);
	}

	/**
	 * Set Attribute Property
	 * 
	 * @param mvInfo
	 * @param mvInfo1
	 */

	public void setAttrProperty(MboValueInfo mvInfo, MboValueInfo mvInfo1) {
		mvInfo.setMaxType(mvInfo1.getType());
		mvInfo.setLength(mvInfo1.getLength());
		mvInfo.setScale(mvInfo1.getScale());
		mvInfo.setTitle(mvInfo1.getTitle());
	}

	public void validate() throws MXException, java.rmi.RemoteException {
		if (!"PLUSTASLT".equalsIgnoreCase(getApp())) {
			super.validate();
		}
		// In other apps this loop runs after the standard validation; rows not marked for
		// validation are skipped.
		Enumeration e = mboVec.elements();
		while (e.hasMoreElements()) {
			Mbo assetList = (Mbo) e.nextElement();
			if (assetList == null || !assetList.toBeValidated()) {
				continue;
			}

			// A row without a route raises the system null-value error with Asset List as its
			// parameter, before that row is validated.
			if (assetList.isNull("route")) {
				throw new MXApplicationException("system", "null", new String[] { "Asset List" });
			}
			assetList.validate();
		}

	}

}
