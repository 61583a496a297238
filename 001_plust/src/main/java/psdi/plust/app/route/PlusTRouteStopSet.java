/*
 * Route stop set whose rows are all built as PlusTRouteStop, so job plan defaulting on add and the
 * asset-or-location check apply to each stop.
 */
package psdi.plust.app.route;

import java.rmi.RemoteException;

import psdi.app.route.RouteStopSet;
import psdi.mbo.Mbo;
import psdi.mbo.MboServerInterface;
import psdi.mbo.MboSet;
import psdi.util.MXException;

public class PlusTRouteStopSet extends RouteStopSet implements PlusTRouteStopSetRemote {

	public PlusTRouteStopSet(MboServerInterface mboserverinterface) throws MXException, RemoteException {
		super(mboserverinterface);
	}

	protected Mbo getMboInstance(MboSet mboset) throws MXException, RemoteException {
		return new PlusTRouteStop(mboset);
	}

}
