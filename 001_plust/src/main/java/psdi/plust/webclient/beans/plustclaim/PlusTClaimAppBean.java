/*
 * Application bean for warranty claims that turns toolbar actions into calls on the current claim
 * record. CREDITINV and NCPO share one sequence: run saveOperations on the claim, have it create
 * the document, save the claim's set, show the new number in a message box, then notify the app
 * bean and queue a refresh. SAVE also runs saveOperations before the inherited save.
 */
package psdi.plust.webclient.beans.plustclaim;

import java.rmi.RemoteException;

import psdi.plust.app.contract.warranty.PlusTWarrClaimRemote;
import psdi.util.MXException;
import psdi.util.MXFormat;
import psdi.util.MXSession;
import psdi.webclient.beans.common.StatefulAppBean;
import psdi.webclient.system.beans.DataBean;
import psdi.webclient.system.controller.Utility;

public class PlusTClaimAppBean extends StatefulAppBean 
{
	public int CREDITINV() throws RemoteException, MXException 
	{
		PlusTWarrClaimRemote plustclaim = (PlusTWarrClaimRemote)getMbo();
		plustclaim.saveOperations();
		// The one-element array supplies the substitution value for the invoiceCreated message
		// text.
		String[] invoicenum={plustclaim.createCreditInvoice()};
		plustclaim.getThisMboSet().save();
		Utility.showMessageBox(sessionContext.getCurrentEvent(), "plustclaim", "invoiceCreated", invoicenum);
		this.app.getAppBean().fireDataChangedEvent();
    	sessionContext.queueRefreshEvent();
		return 1;
	}
	
	public int NCPO() throws RemoteException, MXException 
	{		
		PlusTWarrClaimRemote plustclaim = (PlusTWarrClaimRemote)getMbo();
		plustclaim.saveOperations();
		String [] ponum={plustclaim.createNCPO()};
		plustclaim.getThisMboSet().save();		
		
		Utility.showMessageBox(sessionContext.getCurrentEvent(), "plustclaim", "poCreated", ponum);
		this.app.getAppBean().fireDataChangedEvent();
    	sessionContext.queueRefreshEvent();
		return 1;
	}
	
	public int SAVE() throws MXException, RemoteException {

		 PlusTWarrClaimRemote mbo = (PlusTWarrClaimRemote) this.getMbo();
		
		 mbo.saveOperations();
		 
		 return super.SAVE();
	}
	
	public void initializeApp() throws MXException, RemoteException
	{
		super.initializeApp();
		//set historyflag to false in QBE
		MXSession mxsession = sessionContext.getMXSession();
		DataBean resultsBean = (DataBean)app.getResultsBean();
		// The filter compares historyflag with the locale's display text for a no value, so the
		// list opens showing only records with the flag off.
		resultsBean.setQbe("historyflag", "=" + MXFormat.getDisplayNoValue(mxsession.getLocale()));
	}	
}
