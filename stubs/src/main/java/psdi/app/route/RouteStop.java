/* Stand-in for the host's psdi.app.route.RouteStop: plain, written from the add-on's callers. */
package psdi.app.route;

import java.rmi.RemoteException;

import psdi.mbo.Mbo;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSet;
import psdi.util.MXException;

/** A stop of a route (object ROUTE_STOP): an asset or a location, numbered in the route. */
public class RouteStop extends Mbo implements RouteStopRemote
{
	public RouteStop(MboSet ms) throws MXException, RemoteException
	{
		super(ms);
	}

	/** A new stop of the owning route, numbered after the last one. */
	public void add() throws MXException, RemoteException
	{
		super.add();
		MboRemote owner = getOwner();
		if (owner != null && owner.isBasedOn("ROUTES"))
		{
			setValue("route", owner.getString("route"), NOACCESSCHECK | NOVALIDATION_AND_NOACTION);
			setValue("siteid", owner.getString("siteid"), NOACCESSCHECK | NOVALIDATION_AND_NOACTION);
			setValue("orgid", owner.getString("orgid"), NOACCESSCHECK | NOVALIDATION_AND_NOACTION);
		}
		setValue("stopsequence", (int) getThisMboSet().max("stopsequence") + 1, NOACCESSCHECK | NOVALIDATION_AND_NOACTION);
	}
}
