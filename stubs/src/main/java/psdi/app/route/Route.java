/* Stand-in for the host's psdi.app.route.Route: plain, written from the add-on's callers. */
package psdi.app.route;

import java.rmi.RemoteException;
import psdi.mbo.Mbo;
import psdi.mbo.MboSet;
import psdi.util.MXException;

public class Route extends Mbo implements RouteRemote
{
	public Route(MboSet ms) throws MXException, RemoteException
	{
		super(ms);
	}
}
