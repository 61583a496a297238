/*
 * Remote interface for the route stop set; it adds no methods.
 */
package psdi.plust.app.route;

import psdi.app.route.RouteStopSetRemote;

public interface PlusTRouteStopSetRemote extends RouteStopSetRemote {

}
