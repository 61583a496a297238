package psdi.plust.webclient.beans.plustasset;

import java.io.IOException;
import java.rmi.RemoteException;

import javax.servlet.ServletException;

import psdi.mbo.MboConstants;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.plust.app.asset.PlusTAssetMeterSetRemote;
import psdi.plust.app.asset.PlusTAssetRemote;
import psdi.plust.app.asset.PlusTDepScheduleSetRemote;
import psdi.plust.app.asset.PlusTMtrReadingReference;
import psdi.plust.app.asset.virtual.PlusTAssetChronologyOptionsRemote;
import psdi.security.UserInfo;
import psdi.server.MXServer;
import psdi.util.MXApplicationException;
import psdi.util.MXApplicationYesNoCancelException;
import psdi.util.MXException;
import psdi.webclient.beans.asset.AssetAppBean;
import psdi.webclient.system.beans.DataBean;
import psdi.webclient.system.controller.RequestHandler;
import psdi.webclient.system.controller.Utility;
import psdi.webclient.system.controller.WebClientEvent;

/**
 * Asset application bean that adds depreciation schedules, meter change-outs, meter imports,
 * charges filtering and chronology refresh to the standard asset bean.
 */
public class PlusTAssetAppBean extends AssetAppBean implements PlusTMtrReadingReference {
	
	
    /**
     * Gives ASSETNUM only when the current record is a PlusTAssetRemote. With no record, or a
     * record of another type, it gives an empty string.
     */
    public String getReferenceId() throws MXException, RemoteException
    {
        MboRemote mbo = getMbo();
        if(mbo != null && (mbo instanceof PlusTAssetRemote))
        {
            return mbo.getString("ASSETNUM");
        } else
        {
            return "";
        }
    }
    
    /**
     * The label is the external value of READING in the PLUSTMTRS domain, resolved for the current
     * record. The null and type rule is the same as in getReferenceId.
     */
    public String getReference() throws MXException, RemoteException
    {
        MboRemote mbo = getMbo();
        if(mbo != null && (mbo instanceof PlusTAssetRemote))
        {
            return MXServer.getMXServer().getMaximoDD().getTranslator().toExternalDefaultValue("PLUSTMTRS", "READING", mbo);
        } else
        {
            return "";
        }
    }
	   
	/**
	 * Accepts the generated schedule. The regeneration runs with previewAction false. The current
	 * schedule is replaced, the dialog is closed and the fields are released only when that call
	 * returns 1. The method itself always returns 1.
	 */
	public int DOOK() throws MXException, RemoteException {
	    
	    int result = fulfillUserRequest(false);
	    if (result == 1) {
	    
	        //Retrieve the preview and current schedule sets.
	        DataBean preview = app.getDataBean("preview_depr_sched_table");
	        PlusTDepScheduleSetRemote previewSet = (PlusTDepScheduleSetRemote) preview.getMboSet();
	        DataBean current = app.getDataBean("current_depr_sched_table");
	        PlusTDepScheduleSetRemote currentScheduleSet = (PlusTDepScheduleSetRemote) current.getMboSet();
	        
	        //If there is a preview schedule, then the user has probably overwritten schedule, so we have to delete the old one.
	        if (!previewSet.isEmpty()) {
	            // With an empty preview the current schedule is kept. The flag set next is what
	            // makes execute show the success message.
	            currentScheduleSet.deleteAll(MboConstants.NOACCESSCHECK);
	            postScheduleSavedMsg = true;
	        }
	        // The flag must already be set here, because execute reads it when dialogok is
	        // processed.
	        sessionContext.queueEvent(new WebClientEvent("dialogok", app.getCurrentPageId(), "", sessionContext));
        	// Mode false undoes the field flags that PLUSTSTDEP set with mode true.
        	this.doDepreciationFieldNeeds(false, this.getMbo());
	    } 
	    return 1;
	     
	}
		
	
    /**
     * Generates the depreciation schedule into the preview set; previewAction is passed on to the generator.
     * If a schedule was already generated and the generation parameters have not changed, the page is only refreshed.
     * The generation itself is delegated to PlusTDepScheduleSet.
     */
    public int fulfillUserRequest(boolean previewAction) throws MXException, RemoteException {
        
         // Missing required fields throw from this check before the preview set is touched. A null
         // record skips the check.
         MboRemote asset = getMbo();
        //If the user is trying to generate a depreciation schedule, but the asset is missing required fields, find out which fields are blank/missing and throw an exception.
        if (asset != null) {
            ((PlusTAssetRemote) asset).canGenerateDepreciationSchedule();
        }
        
        //Retrieve the dep_sched table's mboset.
        DataBean preview = app.getDataBean("preview_depr_sched_table");
        PlusTDepScheduleSetRemote previewSet = (PlusTDepScheduleSetRemote) preview.getMboSet();
        
        // This reads the answer to a prompt raised under the key
        // "PlusTDepScheduleSet.handleCurrentDepSchedule()". The key must match the one used where
        // the prompt is thrown.
        int prevGenAttempt_UserInput = MXApplicationYesNoCancelException.getUserInput("PlusTDepScheduleSet.handleCurrentDepSchedule()", MXServer.getMXServer(), getMbo().getUserInfo());
        
        //No answer recorded yet.
        if (prevGenAttempt_UserInput == -1) {
        
            // When nothing has been answered yet and the parameters are unchanged, the existing
            // preview is kept. Any answer other than -1 or 16 falls through and regenerates.
            if (!previewSet.haveSchedGenParamsChanged()) {
                  //They haven't changed anything since they last generated a schedule.
                sessionContext.queueRefreshEvent();       
                return 1;
            }
            
        } else if (prevGenAttempt_UserInput == 16) {
            //don't overwrite, abandon ship
            return 0;
        }

        //Clear the preview table before regenerating.
        preview.reset();    
                
        //Generate the schedule; previewAction selects the preview mode.
         previewSet.generateDepSchedule(getMbo(), previewAction);
        
        //Refresh so the new schedule is shown.
        sessionContext.queueRefreshEvent();
        
        return 1;
                
    }
	   
    /**
     * Set by DOOK, consumed and cleared by execute, and cleared by cancelDialog. It keeps the
     * success message to one showing per accepted schedule.
     */
    boolean postScheduleSavedMsg = false;
	
	/**
	 * super.execute runs first, so the message is added only after the standard processing
	 * succeeds. The flag is cleared on every call, whatever page is current.
	 */
	public synchronized int execute() throws MXException,RemoteException {
	      int ret = super.execute();
	      String currentpage = sessionContext.getCurrentPageId();
	      // If the current page is the depreciation schedule page and the user has just accepted the generated schedule,
	      // queue up an event which will display a message dialog explaining the exciting news
	      if (currentpage != null && currentpage.equalsIgnoreCase("pluststdep") && postScheduleSavedMsg) {
	         WebClientEvent event = sessionContext.getCurrentEvent();
	         Utility.showMessageBox(event, "plustasset", "DepSchedSuccess", null);
	      }
	      postScheduleSavedMsg = false;	// reset flag
	      return ret;
	}
		
    /**
     * The record is saved before the fields are flagged. A null record after the save leaves the
     * dialog without field flags.
     */
    public void PLUSTSTDEP() throws MXException, RemoteException {
    	SAVE();
    	MboRemote mainrecord = this.getMbo();
        if (mainrecord == null) return;
        // Mode true is undone by DOOK with mode false, or by the set reset in cancelDialog.
        doDepreciationFieldNeeds(true, mainrecord);

        PlusTDepScheduleSetRemote previewSet = (PlusTDepScheduleSetRemote) mainrecord.getMboSet("PLUSTDEPPREVIEW");
        previewSet.setSchedGenerationParamsUsed(true);
        this.fireDataChangedEvent(this);
    }
    
    
    /**
     * Applies the same flag value, mode, to every depreciation field, so calling with true and
     * then false restores them. METER gives the date fields READONLY and the meter fields REQUIRED, DATE does
     * the reverse, and no period type gives READONLY to both groups. A period type value that is neither
     * METER nor DATE flags only the first four fields.
     */
    private void doDepreciationFieldNeeds(boolean mode, MboRemote mainrecord)
    throws RemoteException, MXException
    {
        if (mainrecord != null) {
        	mainrecord.setFieldFlag("PLUSTDEPMETHOD", MboConstants.REQUIRED, mode);
            mainrecord.setFieldFlag("PLUSTDEPPERIODTYPE", MboConstants.REQUIRED, mode);
            mainrecord.setFieldFlag("PLUSTDEPCOST", MboConstants.REQUIRED, mode);
            mainrecord.setFieldFlag("PLUSTDEPSALVAGEAMT", MboConstants.REQUIRED, mode);
            if (!mainrecord.isNull("plustdepperiodtype")) {
                String periodTypeValue = ((PlusTAssetRemote) mainrecord).getPeriodTypeValue();
                if (periodTypeValue.equalsIgnoreCase("METER")) {
                    
                	mainrecord.setFieldFlag("plustdepexplifeuom", MboConstants.READONLY, mode);
                    mainrecord.setFieldFlag("plustdepstartdate", MboConstants.READONLY, mode);
                    mainrecord.setFieldFlag("plustdepperiodsdate", MboConstants.READONLY, mode);
                    
                	mainrecord.setFieldFlag("plustdepmeter", MboConstants.REQUIRED, mode);
                    mainrecord.setFieldFlag("plustdepexplife", MboConstants.REQUIRED, mode);
                    mainrecord.setFieldFlag("plustdepmeterstart", MboConstants.REQUIRED, mode);
                    mainrecord.setFieldFlag("plustdepperiodsmeter", MboConstants.REQUIRED, mode); 
                    
                    // The copy happens only when mode is true and plustdepperiods is above zero.
                    // For example, 12 periods on a METER asset sets plustdepperiodsmeter to 12. A
                    // zero or null count leaves the target field as it is.
                    if(mode && !mainrecord.isNull("plustdepperiods")&&mainrecord.getInt("plustdepperiods")>0){
                    	mainrecord.setValue("plustdepperiodsmeter",mainrecord.getInt("plustdepperiods"));
                    }
                } else if (periodTypeValue.equalsIgnoreCase("DATE")) {
                   
                	mainrecord.setFieldFlag("plustdepmeter", MboConstants.READONLY, mode);
                	mainrecord.setFieldFlag("plustdepexplife", MboConstants.READONLY, mode);
                	mainrecord.setFieldFlag("plustdepmeterstart", MboConstants.READONLY, mode);
                	mainrecord.setFieldFlag("plustdepperiodsmeter", MboConstants.READONLY, mode);
                   
                   	mainrecord.setFieldFlag("plustdepexplifeuom", MboConstants.REQUIRED, mode);
                    mainrecord.setFieldFlag("plustdepstartdate", MboConstants.REQUIRED, mode);
                    mainrecord.setFieldFlag("plustdepperiodsdate", MboConstants.REQUIRED, mode);
                    
                    if(mode && !mainrecord.isNull("plustdepperiods") && mainrecord.getInt("plustdepperiods")>0){
                    	mainrecord.setValue("plustdepperiodsdate", mainrecord.getInt("plustdepperiods"));
                    }

                }
            } else {
            	//no period type specified: apply the same flag to all period fields
          	   mainrecord.setFieldFlag("plustdepexplifeuom", MboConstants.READONLY, mode);
               mainrecord.setFieldFlag("plustdepstartdate", MboConstants.READONLY, mode);
               mainrecord.setFieldFlag("plustdepperiodsdate", MboConstants.READONLY, mode);
              
           	   mainrecord.setFieldFlag("plustdepmeter", MboConstants.READONLY, mode);
           	   mainrecord.setFieldFlag("plustdepexplife", MboConstants.READONLY, mode);
           	   mainrecord.setFieldFlag("plustdepmeterstart", MboConstants.READONLY, mode);
           	   mainrecord.setFieldFlag("plustdepperiodsmeter", MboConstants.READONLY, mode);
            }

        }
    }    
    /**
     * This copies plustdepperiods into the period field that matches the period type, using access
     * modifier NOACCESSCHECK. It changes no field flags. An empty period type, or a count that is zero or
     * less, changes nothing and fires no event.
     */
    public void PLUSTVWDEP() throws MXException, RemoteException {
    	MboRemote mainrecord = this.getMbo();
    	String periodType = mainrecord.getString("plustdepperiodtype"); //performance (only bother with validation if a period type is specified)
		if(periodType!=null&&!periodType.equals("")){
    		String periodTypeValue = ((PlusTAssetRemote) mainrecord).getPeriodTypeValue();
    		if (periodTypeValue.equalsIgnoreCase("METER")) {
    			if(!mainrecord.isNull("plustdepperiods")&&mainrecord.getInt("plustdepperiods")>0){
    				mainrecord.setValue("plustdepperiodsmeter",mainrecord.getInt("plustdepperiods"),MboConstants.NOACCESSCHECK);
    				this.fireDataChangedEvent(this);
    			}
    		} else if (periodTypeValue.equalsIgnoreCase("DATE")) {
    			if(!mainrecord.isNull("plustdepperiods")&&mainrecord.getInt("plustdepperiods")>0){
    				mainrecord.setValue("plustdepperiodsdate",mainrecord.getInt("plustdepperiods"),MboConstants.NOACCESSCHECK);
    				this.fireDataChangedEvent(this);
    			}
    		}
    	 }
    }
    /*
     * For the case where the user pops up the depreciation schedule page
     * to view an existing schedule and then cancels it using the Windows "x" or Maximo's
     * "Cancel" button. The concern is that the depreciation fields will still be disabled,
     * leaving the asset in an unusable state.
     */
    public int cancelDialog() throws MXException, RemoteException {
      String currentpage = sessionContext.getCurrentPageId();
      // If the user is viewing an existing depreciation schedule (with no intention of generating a new one),
      // reset the MboSet because some fields on the main screen might have been disabled.
      if (currentpage != null && (currentpage.equalsIgnoreCase("pluststdep") || currentpage.equalsIgnoreCase("plustvwdep"))) {
        MboSetRemote msr = this.getMboSet();
        if (msr != null) {
          // Only the two depreciation dialog pages reset the main set. Other dialogs cancel
          // without reloading it.
          msr.reset();
        }
      } 
      postScheduleSavedMsg = false;	// reset flag if user hasn't hit save/ok yet
      return super.cancelDialog();
    }
    
    /**
     * Built lazily the first time plustdirectchargesonly changes, since the charge beans are
     * looked up by their table ids.
     */
    private PlusTAllChargesBean allChargesBean = null;
    
    /* Links the all-charges table bean to the individual labor, material, service and tool charge beans.
     */
    private void weaveChargesBeanDependencies() {
    	// get at the individual charges beans...
    	PlusTChargeBean laborBean = (PlusTChargeBean) app.getDataBean("plustastdt_tabgrp1_historytab_tabgrp1_chargestab_tabgrp1_labortab_table1");
        PlusTChargeBean materialBean = (PlusTChargeBean) app.getDataBean("plustastdt_tabgrp1_historytab_tabgrp1_chargestab_tabgrp1_materialstab_table1");
        PlusTChargeBean servBean = (PlusTChargeBean) app.getDataBean("plustastdt_tabgrp1_historytab_tabgrp1_chargestab_tabgrp1_servreptab_table1");
        PlusTChargeBean toolBean = (PlusTChargeBean) app.getDataBean("plustastdt_tabgrp1_historytab_tabgrp1_chargestab_tabgrp1_toolstab_table1");
    	
    	allChargesBean = (PlusTAllChargesBean) app.getDataBean("plustastdt_tabgrp1_historytab_tabgrp1_chargestab_tabgrp1_allchargestab_table");
        
        // The all-charges table takes its rows from these four beans, in the order labor,
        // material, service, tool.
        allChargesBean.setSourceBeans(new PlusTChargeBean[] {laborBean,materialBean,servBean,toolBean});
    }
    
    /**
     * super.setValue runs first, so getMbo().getBoolean(attribute) below already reads the new
     * value. MXException from super propagates, while RemoteException is handled here.
     */
    public synchronized void setValue(int nRow, String attribute, String value, long accessModifier) throws MXException {
        super.setValue(nRow, attribute, value, accessModifier);
        try {
            if (attribute.equalsIgnoreCase("PLUSTSHOWPARCOV") || attribute.equalsIgnoreCase("PLUSTACCEPTWARR")) {
              //refresh the warranties tab to show conditional coverage (when these fields are changed)
              DataBean wAssetBean = app.getDataBean("asset_warranties");
              wAssetBean.reloadTable();
              sessionContext.queueRefreshEvent();
            } else if (attribute.equalsIgnoreCase("plustincludewotasks")) {
                // refresh the table/tab to show/hide task WOs
                PlusTWOHistoryBean woTableBean = (PlusTWOHistoryBean) app.getDataBean("plustastdt_tabgrp1_historytab_tabgrp1_wotab_wotable");
                woTableBean.refreshTable(this.getMbo().getBoolean(attribute));
            } else if (attribute.equalsIgnoreCase("plustdirectchargesonly")) {
                // refresh the table/tab to show/hide indirect actual charges
            	if(allChargesBean==null) this.weaveChargesBeanDependencies();
            	allChargesBean.refreshTable(this.getMbo().getBoolean(attribute));
            }
          }
          catch (RemoteException e) {
            handleRemoteException(e);
          }
    }  

    public void refreshChronology(PlusTAssetChronologyOptionsRemote chronologyOptions ) throws RemoteException, MXException{
    	PlusTChronologyTableBean chronologyBean = (PlusTChronologyTableBean) app.getDataBean("plustastdt_tabgrp1_historytab_tabgrp1_chronologytab_table");
    	chronologyBean.refresh(chronologyOptions);

    }
    
	/**
	 * The depreciation schedule setup is copied before the standard duplicate. If the copy throws
	 * MXException, the message is shown, 0 is returned and no duplicate is made.
	 */
	public int DUPLICATE() throws MXException, RemoteException {
	    WebClientEvent event = sessionContext.getCurrentEvent();
	    try {
		    PlusTAssetRemote asset = (PlusTAssetRemote) getMbo();
		    asset.doDepreciationScheduleCopy(false);
	    } catch (MXException e) {
	    	Utility.showMessageBox(event,e);
	    	return 0;
	    }
		return super.DUPLICATE();
	}
	    
    public int DELMTRIMP() throws MXException, RemoteException{
    	// The set is selected only by imported=1, with no key from the current asset in the
    	// clause.
    	MboRemote zombie = getZombie();
    	MboSetRemote importedReadings = zombie.getMboSet("$importedReadings", "PLUSTMTRIMP", "imported=1"); 
        // The key "PlusTAssetAppBean.DELIMTRIMP()" must be the same here and in the exception
        // below, or the answer is never found.
        int userInput =  MXApplicationYesNoCancelException.getUserInput("PlusTAssetAppBean.DELIMTRIMP()", MXServer.getMXServer(), importedReadings.getUserInfo());
        switch(userInput){ 
        case -1: //ask the user for confirmation
        	throw new MXApplicationYesNoCancelException("PlusTAssetAppBean.DELIMTRIMP()", "plustasset", "impReadDelConfirm");
        case 2: //confirmed: delete the imported readings
        	importedReadings.deleteAll();
        	importedReadings.save();
        	// The deletion is reported by throwing, so nothing after the save runs on that path.
        	throw new MXApplicationException("plustasset", "ImpReadingsDeleted");
        case 4://just go the dialog
        	return 1;
        }
        return 1;
    }
    
    public int PLUSTMTRCH() throws MXException, RemoteException {
    	PlusTAssetRemote asset = (PlusTAssetRemote) app.getDataBean("MAINRECORD").getMbo(); 
        // The status is converted to its internal value, so any synonym of DECOMMISSIONED is
        // blocked too.
        String status = MXServer.getMXServer().getMaximoDD().getTranslator().toInternalString("LOCASSETSTATUS", asset.getString("status")); 
        if (status.equals("DECOMMISSIONED")) {
             throw new MXApplicationException("plustasset", "decommissionedAsset");
        }//if the asset isn't decommissioned, we'll allow the user to create a meter change	
        // an asset without meters cannot have a meter change-out
        PlusTAssetMeterSetRemote assetMeterSet = (PlusTAssetMeterSetRemote) asset.getMboSet("assetmeter");
        if(assetMeterSet.isEmpty()){
     	   throw new MXApplicationException("plustasset","MeterChangeOutNoMeter");
        }
        UserInfo userInfo = getMbo().getUserInfo();
        // With no answer yet, the warning is thrown. Answer 8 adds a row to plustmtrchngempty and
        // returns 2, answer 16 returns 1, and any other answer returns 2.
        int userInput = MXApplicationYesNoCancelException.getUserInput("MeterChangeOutWarning", MXServer.getMXServer(), userInfo);
        switch(userInput){
             case -1:
                  throw new MXApplicationYesNoCancelException("MeterChangeOutWarning","plustasset", "MeterChangeOutWarning");
             case 8:
                  MboSetRemote growset = getMbo().getMboSet("plustmtrchngempty");
                  growset.add();
                  return 2;
             case 16:
                  return 1;
             default: 
        }
        return 2;
    }
    
    public int PLUSTMTRED() throws MXException, RemoteException{ 
    	PlusTAssetRemote asset = (PlusTAssetRemote) app.getDataBean("MAINRECORD").getMbo(); 
        String status = MXServer.getMXServer().getMaximoDD().getTranslator().toInternalString("LOCASSETSTATUS", asset.getString("status")); 
        if (status.equals("DECOMMISSIONED")) {
             throw new MXApplicationException("plustasset", "decommissionedAsset");
        }
        //if the asset isn't decommissioned, we'll allow the user to create a meter reading
        return 2;
    }
    
    public int PLUSTMTRVW() throws MXException, RemoteException{
   	 return 2;
    }
    
    /**
     * Returns 1 when there is no record, or when the user stays on unsaved changes. Returns 2 when
     * the record has no pending changes or has just been saved.
     */
    public int plustviewQualReq()throws MXException, RemoteException {
        MboRemote mbo = getMbo();
        if (mbo == null){
            return 1;
        }else if (mbo.toBeSaved())
        {
            UserInfo userInfo = getMXSession().getUserInfo();
            boolean saveRecord = false;
            // Non-interactive sessions save without being asked.
            if (!userInfo.isInteractive())
            {
                saveRecord = true;
            } else
            {
                // The key is built from the runtime class name, so a subclass gets its own prompt
                // key.
                String propmptString = (new StringBuilder()).append(this.getClass().getName()).append(".plustviewQualReq()").toString();
                int userInput = MXApplicationYesNoCancelException.getUserInput(propmptString, MXServer.getMXServer(), userInfo);
                switch (userInput)
                {
                case -1: //ask the user whether the record should be saved
                    throw new MXApplicationYesNoCancelException(propmptString, "plustcommon", "UnsavedNoUsage");

                case 8: //save the record, then open the dialog
                    saveRecord = true;
                    break;

                case 16: //send the user back to the main record
                    saveRecord = false;
                    break;
                }
            }
            if (saveRecord)//should go and save the record 
            {
            	SAVE();
                return 2;
            }
            //otherwise, the user has decided to stay on this record
            return 1;
        } else
        {
        	return 2;
        }
    }
    
    /**
     * Same decommissioned check as PLUSTMTRCH, applied before the standard meter history action.
     */
    public int METHIST() throws MXException, RemoteException{
   	 PlusTAssetRemote asset = (PlusTAssetRemote) app.getDataBean("MAINRECORD").getMbo();
     String status = MXServer.getMXServer().getMaximoDD().getTranslator().toInternalString("LOCASSETSTATUS", asset.getString("status"));
     if (status.equals("DECOMMISSIONED")) {
          throw new MXApplicationException("plustasset", "decommissionedAsset");
     } 
     //if the asset isn't decommissioned, we'll send control back to the original bean
     return super.METHIST();
    }
    
    @Override //just pass control back to the original method, if the asset is not decommissioned
    public int METREAD() throws MXException, RemoteException, IOException, ServletException
    {
   	 // The decommissioned check runs before the standard meter reading action.
   	 PlusTAssetRemote asset = (PlusTAssetRemote) app.getDataBean("MAINRECORD").getMbo();
     String status = MXServer.getMXServer().getMaximoDD().getTranslator().toInternalString("LOCASSETSTATUS", asset.getString("status"));
     if (status.equals("DECOMMISSIONED")) {
          throw new MXApplicationException("plustasset", "decommissionedAsset");
     } 
     //if the asset isn't decommissioned, we'll send control back to the original bean
     return super.METREAD();
    }
       
    public int METRESET()  throws MXException, RemoteException{
    	// The decommissioned check runs before the standard meter reset.
    	PlusTAssetRemote asset = (PlusTAssetRemote) app.getDataBean("MAINRECORD").getMbo();
        String status = MXServer.getMXServer().getMaximoDD().getTranslator().toInternalString("LOCASSETSTATUS", asset.getString("status")); 
        if (status.equals("DECOMMISSIONED")) {
             throw new MXApplicationException("plustasset", "decommissionedAsset");
        }//if the asset isn't decommissioned, pass control back to the original bean
        return super.METRESET();
    }

	public int VIEWWOPM() throws RemoteException, IOException, ServletException {
		super.VIEWWOPM(); //filter the dialog
		// The standard dialog opened by super is closed and the plustwopms_byasset dialog is shown
		// in its place.
		sessionContext.queueEvent(new WebClientEvent("dialogclose", "wopms_byasset", null, sessionContext));
		RequestHandler.showDialog(sessionContext, "plustwopms_byasset");
		return 1;
	}
	
    public int PLUSTMTRIMP() throws MXException, RemoteException{ //open up the meter imports
    	   RequestHandler.showDialog(sessionContext, "PLUSTMTRIMP");
    	   return 1;
       }

    public int PLUSTIMPMTRVW() throws MXException, RemoteException{ //open up the imported meter readings dialog
    	 RequestHandler.showDialog(sessionContext, "PLUSTIMPMTRVW");
    	 return 1;
     }
    
    public int PLUSTDELSELMTR() throws MXException, RemoteException{ //open up the delete selected meter readings dialog
   	 RequestHandler.showDialog(sessionContext, "PLUSTDELSELMTR");
   	 return 1;
     }

}
