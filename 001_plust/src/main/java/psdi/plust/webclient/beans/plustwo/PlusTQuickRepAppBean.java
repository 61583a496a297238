/*
 * Extends the quick reporting work order bean with meter, warranty, qualification,
 * maintenance-alert and recent/repeat repair handling. SAVE copies a changed primary reading into
 * the asset's primary meter. It may then stop at a maintenance alert dialog instead of calling the
 * base save. save() refreshes costs, validates the transaction and shows warranty messages before
 * the base save. Recent and repeat repair lookups are handed to PlusTRecentnRepeatRepairsUtil, on
 * demand or automatically after an asset change or execute when the PLUSTRECENTAUTO setting is on.
 * getReference and getReferenceId expose this work order as the meter reading reference.
 */
package psdi.plust.webclient.beans.plustwo;

import java.rmi.RemoteException;

import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.plust.app.asset.PlusTMtrReadingReference;
import psdi.plust.app.workorder.PlusTWORemote;
import psdi.plust.app.workorder.PlusTWOSetRemote;
import psdi.plust.webclient.system.controller.PlusTUtility;
import psdi.server.MXServer;
import psdi.server.MaxVarServiceRemote;
import psdi.util.MXApplicationException;
import psdi.util.MXException;
import psdi.webclient.beans.workorder.QuickRepAppBean;
import psdi.webclient.system.beans.DataBean;
import psdi.webclient.system.controller.RequestHandler;
import psdi.webclient.system.controller.Utility;
import psdi.webclient.system.controller.WebClientEvent;

public class PlusTQuickRepAppBean extends QuickRepAppBean implements PlusTMtrReadingReference
{

    public PlusTQuickRepAppBean()
    {
    }
    
    /**
     * Returns the work order number used as the meter reading reference id, or an empty string
     * when there is no current record or it is not a work order.
     */
    public String getReferenceId()
        throws MXException, RemoteException
    {
        MboRemote mbo = getMbo();
        if(mbo != null && (mbo instanceof PlusTWORemote))
            return mbo.getString("WONUM");
        else
            return "";
    }
    
    /**
     * Returns the external value that the PLUSTMTRS domain maps to the internal value WO, the same
     * text enterPrimaryMeterReading stores in plustrefnew; empty when the current record is not a
     * work order.
     */
    public String getReference()
        throws MXException, RemoteException
    {
        MboRemote mbo = getMbo();
        if(mbo != null && (mbo instanceof PlusTWORemote))
            return MXServer.getMXServer().getMaximoDD().getTranslator().toExternalDefaultValue("PLUSTMTRS", "WO", mbo);
        else
            return "";
    }
    
    /**
     * Works on the application's main record, not this bean's own record: it shows the NullAsset
     * message when that record has no asset and opens the asset condition dialog otherwise,
     * returning 1 either way.
     */
    public int PLUSTCOND() throws MXException, RemoteException {
        DataBean appBean = Utility.getDataSource(sessionContext, app.getAppHandler());
        MboRemote woRemote = appBean.getMbo();
        
        if (woRemote.isNull("assetnum")) {
            Utility.showMessageBox
                (sessionContext.getCurrentEvent(), "plustasset", "NullAsset", null);
            return 1;
        }
        RequestHandler.showDialog(sessionContext, "plustcond");
        return 1;
    }
    
    public int SAVE()
        throws MXException, RemoteException
    {
        // The primary reading is pushed onto the meter before the maintenance alert check, so it
        // is set even when the alert dialog stops the save below.
        enterPrimaryMeterReading();
        boolean notOnListTab = !app.onListTab();
        psdi.webclient.system.controller.WebClientEvent event = sessionContext.getCurrentEvent();
        String actionId = event.getTargetId();
        boolean statusAction = false;
        if("STATUS".equalsIgnoreCase(actionId) || "TASKSTATUS".equalsIgnoreCase(actionId))
            statusAction = true;
        boolean onAssetChangeStatusDialog = false;
        if("PLUSTASTAT".equalsIgnoreCase(actionId))
            onAssetChangeStatusDialog = true;
        boolean onAssetChangeConditionDialog = false;
        if("PLUSTCOND".equalsIgnoreCase(actionId))
            onAssetChangeConditionDialog = true;
        boolean fromQualificationAction = false;
        if("plustviewQualReq".equalsIgnoreCase(event.getType()))
            fromQualificationAction = true;
        
        PlusTWORemote woRemote = (PlusTWORemote)getMbo();
        // The alert check is skipped on the list tab, for STATUS and TASKSTATUS targets, for the
        // asset status and condition dialogs, for plustviewQualReq events and when plustmalert is
        // off; all those flows go straight to the base SAVE.
        if(woRemote != null && notOnListTab && !statusAction && 
                !onAssetChangeStatusDialog && 
                !onAssetChangeConditionDialog && 
                !fromQualificationAction && woRemote.getBoolean("plustmalert")) {
            boolean checkforMaintAlert = ((PlusTWOSetRemote)woRemote.getThisMboSet()).checkforMaintAlert(woRemote);
            // When an alert applies, the dialog is shown and 1 is returned without calling the
            // base SAVE, so nothing is saved at this point.
            if(checkforMaintAlert) {
                RequestHandler.showDialog(sessionContext, "plustwopms_bymaalert");
                return 1;
            }
        }
        return super.SAVE();
    }
    
    /**
     * Copies the primary reading and date into the asset's primary meter (plustprimeter = :yes)
     * with this work order as reference, only when either field changed; row 0 of that set is used
     * when there is one.
     */
    private void enterPrimaryMeterReading()
        throws MXException, RemoteException
    {
        if(getMbo() != null && (getMbo().isModified("plustprireading") || getMbo().isModified("plustprirdngdate")))
        {
            MboSetRemote assetMeterSet = getMbo().getMboSet("$assetmeter", "ASSETMETER", "assetnum = :assetnum and siteid = :siteid and plustprimeter = :yes");
            MboRemote priMeter = assetMeterSet.getMbo(0);
            if(priMeter != null)
            {
            priMeter.setValue("newreading", getString("plustprireading"));
            priMeter.setValue("newreadingdate",getString("plustprirdngdate"));
            // The reference text and id match what getReference and getReferenceId return for this
            // work order.
            priMeter.setValue("plustrefnew", MXServer.getMXServer().getMaximoDD().getTranslator().toExternalDefaultValue("PLUSTMTRS", "WO", getMbo()));
            priMeter.setValue("plustrefidnew", getMbo().getString("wonum"));
            }
        }
    }
    
    /**
     * On the detail tab it refreshes the estimated service cost and repord value, validates the
     * pending transaction and runs warranty validation before the base save. A RemoteException
     * from any step goes to handleRemoteException, and the base save is then not reached.
     */
    public synchronized void save()
    		throws MXException
    		{
        
        try {
        	boolean notOnListTab = !app.onListTab();
        	psdi.webclient.system.controller.WebClientEvent event = sessionContext.getCurrentEvent();
            String actionId = event.getTargetId();
            // Only an exact, case-sensitive STATUS target suppresses the warranty message here,
            // whereas SAVE also matches TASKSTATUS and ignores case; a null target counts as not a
            // status action.
            boolean statusAction = actionId == null ? false : actionId.equals("STATUS");
            if (notOnListTab) {
            	PlusTWORemote woRemote = (PlusTWORemote)(getMbo());
                if (woRemote != null) {
                	
                	woRemote.updateEstServCost();
                	
                	woRemote.updatePlusTRepord();
                	
                	woRemote.getThisMboSet().getMXTransaction().validateTransaction(woRemote.getThisMboSet().getMXTransaction());
                    //before displaying warranty message pop-up, verify if logic is required
    				woRemote.performWarrantyLogicValidation();
                	if (!statusAction) {
        	    		if (woRemote.showWarrantyMessageOnSave())
        	    			PlusTUtility.showWarrantyMessage(sessionContext);
                	}
                }
                
            }
    		super.save();
        } 
        catch(RemoteException e) {
        	handleRemoteException(e);
        }
    }
    public int STATUS()
        throws MXException, RemoteException
    {
    	// The base status change runs first and its return value is kept; on the detail tab the
    	// warranty message follows only if the work order asks for it after a status change.
    	int r = super.STATUS();
        if(!app.onListTab()) {
           PlusTWORemote woRemote = (PlusTWORemote)(getMbo());
            if (woRemote != null && woRemote.showWarrantyMessageOnChangeStatus())
   			       PlusTUtility.showWarrantyMessage(sessionContext);
        }
        return r;
    }
    public int PLUSTREQL()
        throws MXException, RemoteException
    {
        PlusTWORemote woRemote = (PlusTWORemote)getMbo();
        // History work orders are not re-evaluated; others get a warning, the record saved, then
        // the table reloaded so the new results show.
        if(!woRemote.getBoolean("historyflag")) {
            woRemote.evaluateAllWOQualifications();
            MXApplicationException exception[] = new MXApplicationException[1];
            exception[0] = new MXApplicationException("plustwo", "QualificationsReevaluated");
            Utility.addMXWarnings(sessionContext, exception);
            // This is the bean's own save override, so cost, repord, transaction validation and
            // warranty steps run before persisting the re-evaluated qualifications.
            save();
            app.getAppBean().reloadTable();
            sessionContext.queueRefreshEvent();
        }
        return 1;
    }
    
    /**
     * Both repair lookups go through getWO, so they target the first PLUSTRECNREPWO record when
     * one exists and the current work order otherwise; the utility shows the dialog or message
     * once its long operation completes.
     */
    public int getRecentRepairs() throws MXException, RemoteException
	{
		PlusTRecentnRepeatRepairsUtil util = new PlusTRecentnRepeatRepairsUtil(sessionContext,(PlusTWORemote)getWO());
		util.recentRepairsLongOperation();
		return 1;
	}
    
    public int getRepeatedRepairs() throws MXException, RemoteException
	{
		PlusTRecentnRepeatRepairsUtil util = new PlusTRecentnRepeatRepairsUtil(sessionContext,(PlusTWORemote)getWO());
		util.repeatRepairsLongOperation();
		return 1;
	}
    
    /**
     * After the base assignment, a change to assetnum (matched case-sensitively) opens the
     * automatic recent/repeat repair dialogs, but only when PLUSTRECENTAUTO is true for the
     * record's org and site.
     */
    public synchronized void setValue(String attribute, MboRemote mboRemote) throws MXException 
    {
    	super.setValue(attribute, mboRemote);
        if(attribute.equals("assetnum")) {
            try {
            	MaxVarServiceRemote mxVars = (MaxVarServiceRemote)MXServer.getMXServer().lookup("MAXVARS");
            	if (mxVars.getBoolean("PLUSTRECENTAUTO",getMbo().getOrgSiteForMaxvar("PLUSTRECENTAUTO"))) {
            		PlusTRecentnRepeatRepairsUtil util = new PlusTRecentnRepeatRepairsUtil(sessionContext,(PlusTWORemote)getMbo());
            		util.executeAutomaticDialogShow();				
				}	
			} catch (RemoteException e) {
				handleRemoteException(e);
			}
        	}
    }
    
     /**
      * Runs the same automatic check as the assetnum case, after the base execute and against
      * getWO's record. The base return value is passed through, and a RemoteException here
      * propagates to the caller.
      */
     public synchronized int execute()
        throws MXException, RemoteException
    {
       int ret = super.execute();
       MaxVarServiceRemote mxVars = (MaxVarServiceRemote)MXServer.getMXServer().lookup("MAXVARS");
       if (mxVars.getBoolean("PLUSTRECENTAUTO",getMbo().getOrgSiteForMaxvar("PLUSTRECENTAUTO"))) {
		       PlusTRecentnRepeatRepairsUtil util = new PlusTRecentnRepeatRepairsUtil(sessionContext,(PlusTWORemote)getWO());
		       util.executeAutomaticDialogShow();			
		}  
      return ret;
    }
     
     
     /**
      * Picks the first row of the PLUSTRECNREPWO relationship when it has any rows, else the
      * current record itself.
      */
     private MboRemote getWO () throws MXException, RemoteException
     {
     	MboRemote ret = null;
     	
     	if (getMbo().getMboSet("PLUSTRECNREPWO").isEmpty()) 
     		ret = getMbo();
     	else 
     		ret = getMbo().getMboSet("PLUSTRECNREPWO").getMbo(0);
     	
     	return ret;
     }
     
     /**
      * Changing plustchildren (name matched case-insensitively) loads or unloads child repairs.
      * new Boolean(value) is true only for the text true in any letter case, so any other value,
      * including null, unloads.
      */
     public synchronized void setValue(int nRow, String attribute, String value, long accessModifier) throws MXException
   	{
   	 super.setValue(nRow, attribute, value, accessModifier);
   	 if (attribute.equalsIgnoreCase("plustchildren")){
   		try {
   			PlusTRecentnRepeatRepairsUtil util = new PlusTRecentnRepeatRepairsUtil(sessionContext, (PlusTWORemote)getMbo());
			util.executeRecentRepairCheckChildren(new Boolean(value));			
		} catch (RemoteException e) {			
			handleRemoteException(e);
		} 
   	 }
   	}
     // Reports downtime, then closes the downtime dialog
     public int PLUSTREPDO() throws RemoteException, MXException
     {   
         super.REPDOWN();
         sessionContext.queueEvent(new WebClientEvent("dialogclose", "repdown", null, sessionContext));
         return 2;
     }

     // Enters meter readings, then closes the meter reading dialog
     public int PLUSTMREAD() throws RemoteException, MXException
     {   
         super.METERREAD();
         sessionContext.queueEvent(new WebClientEvent("dialogclose", "meterread", null, sessionContext));
         return 2;
     }
}
