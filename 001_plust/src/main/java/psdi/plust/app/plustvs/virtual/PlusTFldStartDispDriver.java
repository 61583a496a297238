/*
 * Driver field logic for dispatch assignments and dispatch dialog rows. validate refuses a labor
 * code that already holds a STARTED dispatch assignment on another work order, then runs the
 * inherited checks. action queues a PLUSTDISPASSIGN record for qualification re-evaluation.
 */
package psdi.plust.app.plustvs.virtual;

import java.rmi.RemoteException;

import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.mbo.MboValue;
import psdi.mbo.SqlFormat;
import psdi.mbo.StatefulMboRemote;
import psdi.plust.app.plustvs.PlusTDispAssign;
import psdi.plust.app.plustvs.PlusTFldCommonDriverTest;
import psdi.util.MXApplicationException;
import psdi.util.MXException;

public class PlusTFldStartDispDriver extends PlusTFldCommonDriverTest
{
	public PlusTFldStartDispDriver(MboValue mbv)
			throws MXException
	{
		super(mbv);
	}

	public void validate()
            throws MXException, RemoteException
    {
        // check that this driver isn't used by already started work
            MboRemote mbo = getMboValue().getMbo();
            String dispassignStatus = null;
            // On a PLUSTDISPASSIGN record its internal status decides whether the check runs. On
            // any other record the status stays null, so the check runs whenever the field has a
            // value.
            if (mbo.isBasedOn("PLUSTDISPASSIGN"))
            {
                dispassignStatus = ((StatefulMboRemote) mbo).getInternalStatus();
            }
            // only checked outside a dispatch assignment or for a started one
            if (!getMboValue().isNull() && !getMboSet().isEmpty() && (dispassignStatus == null
                                            || dispassignStatus.equals("STARTED")))
            {
                // The labor row supplies :laborcode and :orgid. Status is matched through the
                // ASSTAT synonyms of STARTED, so external status values that map to STARTED also
                // count.
                SqlFormat sql = new SqlFormat(getMboSet().getMbo(0),
                        "wonum!=:1 and laborcode=:laborcode and orgid=:orgid"
                        + " and status in (select value from synonymdomain where domainid = 'ASSTAT' "
                        + "and maxvalue = 'STARTED')");
                // Excludes assignments of the owner's own work order, so re-validating its own
                // started assignment does not fail.
                sql.setObject(1, "WORKORDER", "WONUM",
                        getMboValue().getMbo().getOwner().getString("wonum"));
                MboSetRemote startedDispSet = getMboSet().getMbo(0)
                        .getMboSet("$STARTEDDRIVERDISP", "PLUSTDISPASSIGN", sql.format());
                if (!startedDispSet.isEmpty())
                {
                    throw new MXApplicationException("plustvs", "haveStartedDisp",
                            new String[]
                            { getMboValue().getString(), startedDispSet.getMbo(0).getString("wonum") });
                }
            }
            // The inherited validation runs only after the started-driver check passes.
            super.validate();
    }
	
    public void action()
    throws MXException, RemoteException
    {
    	super.action();
	    // Only assignment records are queued; dialog rows skip this step.
	    if (getMboValue().getMbo().isBasedOn("PLUSTDISPASSIGN"))
	    {
	    	((PlusTDispAssign)getMboValue().getMbo()).queueForQualEvaluation();
	    }
    }
}
