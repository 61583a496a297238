/*
 * Re-runs the qualification checks for the record that owns this table's parent record, then saves
 * and shows both qualification tables again.
 */
package psdi.plust.webclient.beans.plustvr;

import java.rmi.RemoteException;

import psdi.mbo.MboRemote;
import psdi.plust.app.workorder.PlusTWORemote;
import psdi.util.MXException;
import psdi.webclient.system.beans.DataBean;

public class PlusTQualDetailBean extends DataBean
{


    /**
     *  re-evaluate qualifications
     *
     */
    public int reevaluateQual() throws MXException, RemoteException
    	    {

           // The evaluation goes two owners up from this set, because the set's owner is itself a
           // child record; the main work order from the app bean then does the evaluation.
           MboRemote toEval = this.mboSetRemote.getOwner().getOwner();
           PlusTWORemote mainWO = (PlusTWORemote) app.getAppBean().getMbo();
           mainWO.evaluateWOQualifications(toEval); 
	       save();
	       // After the save, the detail table is reloaded and the requirement table is refreshed.
	       app.getDataBean("plustviewQualDetails").reloadTable();		   
	       app.getDataBean("plustviewQualReq").refreshTable();		   
		   sessionContext.queueRefreshEvent();
        return 1;
    }

}
