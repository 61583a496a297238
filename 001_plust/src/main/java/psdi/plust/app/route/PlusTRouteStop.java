/*
 * Route stop that takes its job plan from the owning route when added, and in PLUSTASLT needs an
 * asset or a location.
 */
package psdi.plust.app.route;

import java.rmi.RemoteException;

import psdi.app.route.RouteStop;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSet;
import psdi.util.MXApplicationException;
import psdi.util.MXException;

public class PlusTRouteStop extends RouteStop implements PlusTRouteStopRemote {
	public PlusTRouteStop(MboSet mboset) throws MXException, RemoteException {
		super(mboset);
	}

	public void add() throws MXException, RemoteException {
		super.add();

		MboRemote routeOwner = getOwner();
		// If the route has no plustjpnum, the job plan and description stay as the standard add
		// left them.
		if (!routeOwner.isNull("plustjpnum")) {
			this.setValue("jpnum", routeOwner.getString("plustjpnum"), 3L);
			this.setValue("description", routeOwner.getString("plustjpdesc"), 3L);
		}
	}

	public void appValidate() throws MXException, RemoteException {
		
		// The app is read from the owner's set, so the check follows the route's application.
		if (isNull("assetnum") && isNull("location") && "PLUSTASLT".equalsIgnoreCase(this.getOwner().getThisMboSet().getApp())) {
			throw new MXApplicationException("plustaslt", "selectassetlocation");
		}
		
		super.appValidate();
	}

}
