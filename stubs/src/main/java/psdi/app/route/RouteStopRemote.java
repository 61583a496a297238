/* Stand-in for the host's psdi.app.route.RouteStopRemote: plain, written from the add-on's callers. */
package psdi.app.route;

import psdi.mbo.MboRemote;

public interface RouteStopRemote extends MboRemote
{
}
