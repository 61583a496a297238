/*
 * Runs the recent and repeat repair lookups for one work order and shows their results as dialogs,
 * message boxes or warnings. A caller builds it with the session and work order, then calls one
 * lookup directly, executeAutomaticDialogShow for the automatic path, or
 * executeRecentRepairCheckChildren to expand or collapse child rows. Results land in a
 * PLUSTRECNREP repair set kept in fields that the later completion step reads. For the recent
 * lookup and child rows that set comes from the owner's first PLUSTRECNREPWO record when the work
 * order sits under WMASSIGNMENT.
 */
package psdi.plust.webclient.beans.plustwo;

import java.rmi.RemoteException;
import java.util.ArrayList;

import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.plust.app.plustrecnrep.virtual.PlusTRecNRepRepairSetRemote;
import psdi.plust.app.workorder.PlusTWORemote;
import psdi.util.MXApplicationException;
import psdi.util.MXException;
import psdi.webclient.system.beans.DataBean;
import psdi.webclient.system.controller.RequestHandler;
import psdi.webclient.system.controller.SessionContext;
import psdi.webclient.system.controller.Utility;

public class PlusTRecentnRepeatRepairsUtil extends DataBean
{
	private MboRemote workOrder;
	private MboSetRemote recentRepairs;
	private MboSetRemote repeatRepairs;
	/**
	 * Set only by executeAutomaticDialogShow and reset after each completed recent lookup; when
	 * nothing is found it selects a session warning instead of a message box.
	 */
	private Boolean isRecentAutomatic = Boolean.FALSE;

	public PlusTRecentnRepeatRepairsUtil(SessionContext sessionContext,PlusTWORemote workOrder) throws MXException, RemoteException
	{
		this.workOrder = workOrder;
		this.sessionContext = sessionContext;
	}

	public void recentRepairsLongOperation() throws MXException, RemoteException
	{
		// The query runs only when runLongOp returns true and the result handling only when
		// haslongOpCompleted does, so recentRepairs must be filled by the first step before the
		// second reads it.
		if (sessionContext.runLongOp(this, "recentRepairsLongOperation"))
		{		
			recentRepairs = getRepairSet();
			((PlusTRecNRepRepairSetRemote)recentRepairs).getRecentRepairs(workOrder);
		}	
		if (sessionContext.haslongOpCompleted())
		{
			if(!recentRepairs.isEmpty())
       	  	{
				String dialogName="";
				// A work order with no owner is the main record and opens plustrecentauto; an
				// owned one opens plustrecent.
				dialogName = workOrder.getOwner() == null ? "plustrecentauto":"plustrecent";
       		    sessionContext.getCurrentEvent().getValueString();
				RequestHandler.showDialog(sessionContext, dialogName);
				sessionContext.queueRefreshEvent();			
       	  	}
			else if (!isRecentAutomatic) 
			{
				Utility.showMessageBox(sessionContext.getCurrentEvent(), "plustrecnreprepairs", "noRecentFound", null);				
			}else if (isRecentAutomatic) {
				MXApplicationException exe[] = new MXApplicationException[1];
				exe[0] = new MXApplicationException("plustrecnreprepairs", "noRecentFoundAuto");
				Utility.addMXWarnings(sessionContext, exe);
			}
			isRecentAutomatic = Boolean.FALSE;		         				
      	}		
	}

	public void repeatRepairsLongOperation() throws MXException, RemoteException
	{
		if (sessionContext.runLongOp(this, "repeatRepairsLongOperation")) {

			repeatRepairsOperation(false);	   
		}    	
    	if (sessionContext.haslongOpCompleted())
    	{      		
    		if(!repeatRepairs.isEmpty())
         	{
    			String dialogName = "";
    			// An owned work order opens plustrepeat and one with no owner opens
    			// plustrepeatauto; an empty result shows the noRepeatFound message whether or not
    			// the call was automatic.
    			dialogName = workOrder.getOwner() != null ? "plustrepeat":"plustrepeatauto";   
         	     RequestHandler.showDialog(sessionContext, dialogName);
         	     sessionContext.queueRefreshEvent();
         	}
    		else
    		{
    			Utility.showMessageBox(sessionContext.getCurrentEvent(), "plustrecnreprepairs", "noRepeatFound", null);
    		}
         }
	}

	/**
	 * Fills repeatRepairs straight from the work order's own PLUSTRECNREP set, not through
	 * getRepairSet. Only the automatic path reports anything here; the manual path leaves the
	 * display to repeatRepairsLongOperation.
	 */
	private void repeatRepairsOperation(boolean isAutomatic)throws MXException, RemoteException {
		repeatRepairs = workOrder.getMboSet("PLUSTRECNREP"); 	
		((PlusTRecNRepRepairSetRemote)repeatRepairs).getRepeatedRepairs(workOrder);
		if(isAutomatic && !repeatRepairs.isEmpty())
   	  	{
			
			String dialogName = "";
			// This branch runs only when isAutomatic is true, so the name resolves to
			// plustrepeatauto.
			dialogName = workOrder.getOwner() != null && !isAutomatic ? "plustrepeat":"plustrepeatauto";   
    	     RequestHandler.showDialog(sessionContext, dialogName);
    	     sessionContext.queueRefreshEvent();
   	  	}
		else if (isAutomatic && repeatRepairs.isEmpty()){
			MXApplicationException exe[] = new MXApplicationException[1];
			exe[0] = new MXApplicationException("plustrecnreprepairs", "noRepeatFoundAuto");
			ArrayList warningList = sessionContext.getWarnings();
			// The noRepeatFoundAuto warning is added only when the first pending warning is
			// StatusChangeSuccess, and it takes that warning's place; with no warnings or a
			// different first one, nothing is reported.
			if (!warningList.isEmpty())
			{
				MXException exception = (MXException)sessionContext.getWarnings().get(0);
				if(exception.getErrorKey().equals("StatusChangeSuccess")) {
					warningList.remove(0);
					Utility.addMXWarnings(sessionContext, exe);
				}
			}			
		}   			
	}
	
	/**
	 * Each flag runs its lookup once and is then cleared on the work order, so the dialog does not
	 * reopen until the flag is set again; the recent lookup runs with isRecentAutomatic on, so an
	 * empty result becomes a warning.
	 */
	public void executeAutomaticDialogShow() throws MXException, RemoteException
   	{
		if(workOrder.getBoolean("plustrecopen")) {
			   isRecentAutomatic = Boolean.TRUE;
			   recentRepairsLongOperation();
			   workOrder.setValue("plustrecopen", false);
	     }
		if(workOrder.getBoolean("plustrepopen")) { 
			   repeatRepairsOperation(true);
			   workOrder.setValue("plustrepopen", false);
		}
   	}
	
	/**
	 * Reuses the repeatRepairs field to hold the repair set. It reloads the plustrecent_t1 table,
	 * or plustrecenta_t1 when the first is not in the current app.
	 */
	public void executeRecentRepairCheckChildren(Boolean load) throws MXException, RemoteException 
	{ 
		repeatRepairs = getRepairSet();	
		if (load)
			 ((PlusTRecNRepRepairSetRemote) repeatRepairs).loadRecentRepairsChildren();
		 else
			 ((PlusTRecNRepRepairSetRemote) repeatRepairs).unloadRecentRepairsChildren();
		 DataBean recentRepairsBean = sessionContext.getCurrentApp().getDataBean("plustrecent_t1");
		 if (recentRepairsBean == null) recentRepairsBean = sessionContext.getCurrentApp().getDataBean("plustrecenta_t1");
		 recentRepairsBean.reloadTable();
		 sessionContext.queueRefreshEvent();
	}
	
	private MboSetRemote getRepairSet() throws MXException, RemoteException
	{
		MboSetRemote ret = null;
		
		// For a work order owned by WMASSIGNMENT, the repairs come from the owner's first
		// PLUSTRECNREPWO record rather than from the work order itself.
		if (workOrder.getOwner()!= null && workOrder.getOwner().getName().equals("WMASSIGNMENT")) {
			MboRemote WOTmp = workOrder.getOwner().getMboSet("PLUSTRECNREPWO").getMbo(0);
			ret = WOTmp.getMboSet("PLUSTRECNREP");
		}
		else 
			ret = workOrder.getMboSet("PLUSTRECNREP");
		return ret;
	}
}
