/*
 * Collects the review rows whose sendto flag is set and turns them into the work order's recipient
 * list. PLUSTCREATECOMM records each row's sendto value in sendToArray, passes the review set to
 * the main record's addRecipients and keeps the resulting recipients string. PlusTCreateCommBean
 * later reads both through the getters.
 */
package psdi.plust.webclient.beans.plustcmp;

import java.rmi.RemoteException;

import psdi.mbo.MboRemote;
import psdi.plust.app.workorder.PlusTCPReviewSetRemote;
import psdi.plust.app.workorder.PlusTWORemote;
import psdi.util.MXApplicationException;
import psdi.util.MXException;
import psdi.webclient.system.beans.DataBean;
import psdi.webclient.system.controller.AppInstance;

public class PlusTCPReviewDataBean extends DataBean
{
    private String recipients = "";
    private boolean[] sendToArray;
    
    public void PLUSTCREATECOMM() throws RemoteException, MXException{
    
		AppInstance app = sessionContext.getCurrentApp();
		DataBean resultreviewquery = app.getDataBean("review_table");
		PlusTCPReviewSetRemote reviewSet = (PlusTCPReviewSetRemote)resultreviewquery.getMboSet();
		MboRemote review = null;
		int size = reviewSet.count();
		sendToArray = new boolean[size];
		int filled = 0;
		for (int i = 0; i < size; i++) {
			if ((review = reviewSet.getMbo(i)) != null) {
				sendToArray[i] = review.getBoolean("sendto");
				if(sendToArray[i])
					filled++;
				// A row with no respdept runs this bean's validate before the loop goes on.
				if(review.getMboValueData("respdept").isNull()) {
					validate();
				}
			}
		}
		// If no row has sendto set, the action fails with noEmailChecked before addRecipients is
		// called, though sendToArray has already been refilled.
		if(filled == 0){
			throw new MXApplicationException("plustworkorder", "noEmailChecked");
		}
		
		DataBean resultwoquery = app.getDataBean("MAINRECORD");
		PlusTWORemote plustWO = (PlusTWORemote)resultwoquery.getMbo();
		plustWO.addRecipients(reviewSet);
		recipients = plustWO.getRecipients();
     }
    
    public String getRecipients() {
        return recipients;
    }

	/**
	 * @return the sendToArray
	 */
	public boolean[] getSendToArray() {
		return sendToArray;
	}
}
