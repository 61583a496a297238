/*
 * Table bean for a record's qualification requirements. It is read-only unless its owning record
 * has internal status WAPPR, and it can re-run the qualification evaluation for that owner.
 */
package psdi.plust.webclient.beans.plustvr;

import java.rmi.RemoteException;

import psdi.mbo.MboConstants;
import psdi.mbo.MboRemote;
import psdi.mbo.StatefulMboRemote;
import psdi.plust.app.workorder.PlusTWORemote;
import psdi.util.MXException;
import psdi.webclient.system.beans.DataBean;

public class PlusTVRQualReqBean extends DataBean
{

    /**
     * Initialize
     *
     */
    protected void initialize() throws MXException, RemoteException {

        if (mboSetRemote != null)
        {
            StatefulMboRemote vrRemote = (StatefulMboRemote)mboSetRemote.getOwner();
            // A missing owner counts as not WAPPR. The flag is set before super.initialize, so the
            // table is built read-only.
            if ((vrRemote == null) || (!vrRemote.getInternalStatus().equals("WAPPR")))
            {
                mboSetRemote.setFlag(MboConstants.READONLY,true); //should be readonly if not in WAPPR
            }
        }
        super.initialize();
   }

   
   
    /**
     *   re-evaluate qualifications
     *
     */
    public int reevaluateQual() throws MXException, RemoteException
        {
            PlusTWORemote mainWO = (PlusTWORemote)app.getAppBean().getMbo();
            // This evaluates the set's direct owner, while the qualification detail bean evaluates
            // its owner's owner; the main work order from the app bean does the evaluation before
            // the save and refresh.
            MboRemote toEval = this.mboSetRemote.getOwner();
           mainWO.evaluateWOQualifications(toEval); 
           save();
           app.getDataBean("plustviewQualReq").refreshTable();		   
           sessionContext.queueRefreshEvent();
           return 1;
        }





}
