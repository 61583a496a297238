/* Stand-in for the host's psdi.app.route.RouteSet: plain, written from the add-on's callers. */
package psdi.app.route;

import java.rmi.RemoteException;
import psdi.mbo.Mbo;
import psdi.mbo.MboServerInterface;
import psdi.mbo.MboSet;
import psdi.util.MXException;

public class RouteSet extends MboSet implements RouteSetRemote
{
	public RouteSet(MboServerInterface ms) throws MXException, RemoteException
	{
		super(ms);
	}

	protected Mbo getMboInstance(MboSet ms) throws MXException, RemoteException
	{
		return new Route(ms);
	}
}
