/* Stand-in for the host's psdi.app.route.RouteStopSetRemote: plain, written from the add-on's callers. */
package psdi.app.route;

import psdi.mbo.MboSetRemote;

public interface RouteStopSetRemote extends MboSetRemote
{
}
