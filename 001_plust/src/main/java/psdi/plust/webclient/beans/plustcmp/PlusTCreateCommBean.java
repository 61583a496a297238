/*
 * Dialog bean for a new communication log entry opened from the review table. initialize finds the
 * owning PlusTCPReviewDataBean through the trigger control's datasrc, adds a new commlog record
 * and fills its sendto with the owner's recipients. sendmessage sends and saves that record.
 * docancel deletes it and restores each review row's sendto flag from the owner's array, so both
 * depend on initialize having run.
 */
package psdi.plust.webclient.beans.plustcmp;

import java.rmi.RemoteException;

import psdi.common.commlog.CommLogRemote;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.util.MXApplicationException;
import psdi.util.MXException;
import psdi.webclient.system.beans.DataBean;
import psdi.webclient.system.controller.ControlHandler;
import psdi.webclient.system.controller.SessionContext;
import psdi.webclient.system.controller.Utility;
import psdi.webclient.system.controller.WebClientEvent;

public class PlusTCreateCommBean extends DataBean {

	private PlusTCPReviewDataBean ownerBean;
	CommLogRemote commLog = null;

	
	protected void initialize() throws MXException, RemoteException {
		ControlHandler triggerField = creatingEvent.getSourceControl();
		triggerField.getProperties().getString("dataattribute");
		String datasrc = triggerField.getProperties().getString("datasrc");
		ownerBean = (PlusTCPReviewDataBean)Utility.getDataBean(sessionContext, datasrc);
		try {
			MboSetRemote commLogSet = getMboSet();
			// The new commlog row becomes the bean's current record; if the add fails, initfailed
			// is shown and a dialogcancel event is queued to close the dialog.
			commLog = (CommLogRemote)commLogSet.add();
			setCurrentRecordData(commLog);
		} catch (MXException e) {
			Utility.showMessageBox(sessionContext.getCurrentEvent(), new MXApplicationException("commlog", "initfailed", e));
			sessionContext.queueEvent(new WebClientEvent("dialogcancel", app.getCurrentPageId(), "", sessionContext));
		}
		super.initialize();
		// The recipients string comes from the owner's last PLUSTCREATECOMM run and stays empty if
		// that has not run.
		this.setValue("sendto",ownerBean.getRecipients());

	}
	
	public int docancel() throws MXException, RemoteException {
		int i = 0;
		
		boolean[] sendToArray = ownerBean.getSendToArray();
		MboRemote review = null;
		
		DataBean resultreviewquery = app.getDataBean("review_table");
		MboSetRemote reviewSet = resultreviewquery.getMboSet();
		int mboSetSize = reviewSet.count();
		
		WebClientEvent  event =  sessionContext.getCurrentEvent();
		event = sessionContext.getCurrentEvent();
		try {
			MboSetRemote commLogSet = getMboSet();
			commLog.delete();
			commLogSet.save();
			sessionContext.queueEvent(new WebClientEvent("dialogok", sessionContext.getCurrentPageId(), "", sessionContext));
		} catch (MXException e) { 
			Utility.showMessageBox(event, e);
		}
		
			// Row i of the review set gets back the sendto value captured for index i by
			// PLUSTCREATECOMM.
			for (; i < mboSetSize; i++) {
				review = reviewSet.getMbo(i);
				review.setValue("sendto", sendToArray[i]);
			}
		return 1;
	}

	public int sendmessage() throws MXException, RemoteException {
		WebClientEvent  event =  sessionContext.getCurrentEvent();
		try {
			// A framework error shows its own message and any other error shows sendfailed; in
			// both cases the record is not saved and the dialog stays open.
			commLog.sendMessage();
		} catch (MXException mxe) {
			Utility.showMessageBox(event, mxe);
			return 1;
		} catch (Throwable t) {
			Utility.showMessageBox(event, "commlog", "sendfailed", null);
			return 1;
		}

		// The set is saved, the success message shown and dialogok queued only after a send that
		// did not throw.
		this.getMboSet().save();
		Utility.showMessageBox(event, "commlog", "sendsucceed", null);
		sessionContext.queueEvent(new WebClientEvent("dialogok", sessionContext.getCurrentPageId(), "", sessionContext));
		return 1;
	}

	public int addrecipients() throws MXException, RemoteException {
		((CommLogRemote) getMbo()).addRecipients();
		getParent().fireDataChangedEvent();
		sessionContext.queueEvent(new WebClientEvent("dialogclose", sessionContext.getCurrentPageId(), "", sessionContext));
		return 1;
	}
	
    public void setupBean(SessionContext sc)
    {
        super.setupBean(sc);
        try {
            // Pending changes on the parent bean are saved when the dialog is set up; a failure is
            // only printed.
            if(parent != null && parent.toBeSaved())
                parent.save();
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

}
