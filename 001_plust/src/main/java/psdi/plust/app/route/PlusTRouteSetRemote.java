/*
 * Remote interface for the route set; it adds no methods.
 */
package psdi.plust.app.route;

import psdi.app.route.RouteSetRemote;

public interface PlusTRouteSetRemote extends RouteSetRemote {

}
