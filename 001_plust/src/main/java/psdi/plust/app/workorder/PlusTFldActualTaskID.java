/*
 * Field class for an actuals task id. After the base action, it copies five task-result attributes
 * from the referenced task work order into the current record: plustcomp, plustpos, plustreason,
 * plustaccomp and plustfailure. The task is found through the top of the record's ownership chain.
 * A WORKORDER top owner resolves it from its combined records; any other top owner leads to a
 * WORKORDER query by refwo and siteid.
 */
package psdi.plust.app.workorder;

import java.rmi.RemoteException;

import psdi.app.workorder.FldActualTaskID;
import psdi.mbo.MboConstants;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.mbo.MboValue;
import psdi.util.MXException;

public class PlusTFldActualTaskID extends FldActualTaskID
{

    public PlusTFldActualTaskID(MboValue mbv)
        throws MXException
    {
        super(mbv);
    }

    public PlusTFldActualTaskID(MboValue mbv, String wonumName, String refwoName, String criteriaName)
        throws MXException
    {
        super(mbv, wonumName, refwoName, criteriaName);
    }

    public void action()
        throws MXException, RemoteException
    {
        super.action();
        // A null task id skips the copy and leaves any previously copied attributes as they were.
        if (!getMboValue().isNull())
        {
            MboRemote mbo = getMboValue().getMbo();
            MboRemote topOwner = getTopMbo(mbo);
            MboRemote mbotask = null;
            if (topOwner.isBasedOn("WORKORDER"))
            {
                // The cast assumes any WORKORDER-based top owner is a PlusTWO.
                mbotask = ((PlusTWORemote)topOwner).getWoFromCombined(mbo.getString("refwo"));
            }
            else
            {
                String queryString = "wonum=:refwo and siteid=:siteid";
                // The first row of the __work set becomes the task; when nothing matches,
                // getMbo(0) gives null and nothing is copied.
                MboSetRemote mbosetremote = mbo.getMboSet("__work", "WORKORDER", queryString);
                mbotask = mbosetremote.getMbo(0);
            }
            if (mbotask != null)
            {
                // NOACCESSCHECK lets the copy go through even when these attributes are read-only
                // on this record.
                getMboValue("plustcomp").setValue(mbotask.getString("plustcomp"), MboConstants.NOACCESSCHECK);
                getMboValue("plustpos").setValue(mbotask.getString("plustpos"), MboConstants.NOACCESSCHECK);
                getMboValue("plustreason").setValue(mbotask.getString("plustreason"), MboConstants.NOACCESSCHECK);
                getMboValue("plustaccomp").setValue(mbotask.getString("plustaccomp"), MboConstants.NOACCESSCHECK);
                getMboValue("plustfailure").setValue(mbotask.getString("plustfailure"), MboConstants.NOACCESSCHECK);
            }
        }
    }
    
    /**
     * Walks getOwner upward until a record has no owner. For example, a labor row owned by a task
     * that is owned by a work order yields the work order.
     */
    private MboRemote getTopMbo(MboRemote mbo)
    	throws RemoteException
    {
    	MboRemote owner = mbo.getOwner();
    	if(owner == null)
    		return mbo;
    	else
    		return getTopMbo(owner);
    }
}
