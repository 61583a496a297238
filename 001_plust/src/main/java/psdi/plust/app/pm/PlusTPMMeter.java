/*
 * PM meter that keeps open PM history rows in step with its saves. Adding a meter to an ACTIVE PM
 * with an asset creates one open history row for that PM, meter and site. Deleting a meter deletes
 * its open rows. When a meter is copied and has a frequency, its warning and alert intervals are
 * made editable.
 */
package psdi.plust.app.pm;

import java.rmi.RemoteException;

import psdi.app.pm.PMMeter;
import psdi.mbo.MboConstants;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSet;
import psdi.mbo.MboSetRemote;
import psdi.mbo.StatefulMboRemote;
import psdi.server.MXServer;
import psdi.util.MXException;

public class PlusTPMMeter extends PMMeter implements PlusTPMMeterRemote
{

	public PlusTPMMeter(MboSet ms)
		throws MXException, RemoteException
	{
		super(ms);
	}

	public MboRemote copy(MboSetRemote targetMboSet, long flags) throws MXException, RemoteException
	{
        MboRemote copiedMbo = null;
        copiedMbo = super.copy(targetMboSet, flags);
        // Warning and alert intervals are editable when a frequency is set
        if (copiedMbo.getDouble("frequency") != 0)
        {
            copiedMbo.setFieldFlag(new String[] {"plusawarnint", "plusaalertint"},
                MboConstants.READONLY, false);
        }
        return copiedMbo;
	}

	private boolean reviewed = true;
	public void setReviewed(boolean rev) throws RemoteException {
		reviewed = rev;
	}


    public void save()
    throws MXException, RemoteException
    {
        StatefulMboRemote pm = (StatefulMboRemote) this.getMboSet("PM").getMbo(0);
        if (pm != null)
        {
            // History is created only for new meters on a PM that has an asset and whose internal
            // status is ACTIVE, compared without regard to case.
            if (!pm.isNull("assetnum") && this.toBeAdded() && pm.getInternalStatus().equalsIgnoreCase("ACTIVE"))
            {
                createPMHistory(pm);
            }
        }
        if (this.toBeDeleted())
        {
            // Make sure to delete any PM history records
            MboSetRemote pmHistSet = this.getMboSet("$PLUSTPMHIST", "PLUSTPMHIST",
                "pmnum = :pmnum and metername = :metername and siteid = :siteid and datecomp is null");
            // Open history rows are deleted before the inherited save runs.
            pmHistSet.deleteAll();
        }

        super.save();
    }

    public void createPMHistory(MboRemote pm)
    throws RemoteException, MXException
    {
        // The clause matches the one used for deletion in save, and datecomp is null selects only
        // open rows.
        MboSetRemote pmHistSet = this.getMboSet("$PLUSTPMHIST", "PLUSTPMHIST", "pmnum = :pmnum and metername = :metername and siteid = :siteid and datecomp is null");
        MboRemote pmHist = pmHistSet.getMbo(0);
        // An existing open row is left unchanged, so repeated calls create at most one. pmuid
        // comes from the PM argument, while pmnum and metername come from this meter.
        if(pmHist == null)
        {
            pmHist = pmHistSet.add();
            pmHist.setValue("assetnum", pm.getString("assetnum"), 11L);
            pmHist.setValue("siteid", pm.getString("siteid"), 11L);
            pmHist.setValue("pmuid", pm.getLong("pmuid"), 11L);
            pmHist.setValue("pmnum", this.getString("pmnum"), 11L);
            pmHist.setValue("metername", this.getString("metername"), 11L);
            pmHist.setValue("datecreated", MXServer.getMXServer().getDate(), 11L);
        }
    }
}
