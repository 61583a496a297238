/*
 * Remote interface exposing the route's copies of selected assets or locations into route stops.
 */
package psdi.plust.app.route;

import java.rmi.RemoteException;

import psdi.app.route.RouteRemote;
import psdi.mbo.MboSetRemote;
import psdi.util.MXException;

public interface PlusTRouteRemote extends RouteRemote {

	void copyAssetsToRouteStopSet(MboSetRemote assetSet) throws MXException, RemoteException;

	void copyLocsToRouteStopSet(MboSetRemote locSet) throws MXException, RemoteException;

}
