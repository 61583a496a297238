/* Stand-in for the host's psdi.app.pm.PMMeter: plain, written from the add-on's callers. */
package psdi.app.pm;

import java.rmi.RemoteException;
import psdi.mbo.Mbo;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSet;
import psdi.util.MXException;

/** A meter whose readings make a PM due (PMMETER: PMNUM, SITEID, METERNAME, FREQUENCY). */
public class PMMeter extends Mbo implements PMMeterRemote
{
	public PMMeter(MboSet ms) throws MXException, RemoteException
	{
		super(ms);
	}

	/** A new meter of the owning PM. */
	public void add() throws MXException, RemoteException
	{
		super.add();
		MboRemote pm = getOwner();
		if (pm != null && pm.isBasedOn("PM"))
		{
			setValue("pmnum", pm.getString("pmnum"), NOACCESSCHECK | NOVALIDATION_AND_NOACTION);
			setValue("siteid", pm.getString("siteid"), NOACCESSCHECK | NOVALIDATION_AND_NOACTION);
			setValue("orgid", pm.getString("orgid"), NOACCESSCHECK | NOVALIDATION_AND_NOACTION);
		}
	}
}
