/*
 * Remote interface for the route stop; it adds no methods.
 */
package psdi.plust.app.route;

import psdi.app.route.RouteStopRemote;

public interface PlusTRouteStopRemote extends RouteStopRemote {

}
