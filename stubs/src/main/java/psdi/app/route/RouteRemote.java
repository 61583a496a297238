/* Stand-in for the host's psdi.app.route.RouteRemote: plain, written from the add-on's callers. */
package psdi.app.route;

import psdi.mbo.MboRemote;

public interface RouteRemote extends MboRemote
{
}
