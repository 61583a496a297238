/* Stand-in for the host's psdi.app.route.RouteSetRemote: plain, written from the add-on's callers. */
package psdi.app.route;

import psdi.mbo.MboSetRemote;

public interface RouteSetRemote extends MboSetRemote
{
}
