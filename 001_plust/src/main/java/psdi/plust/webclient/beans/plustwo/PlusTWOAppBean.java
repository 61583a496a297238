/*
 * Work order application bean that adds meter-reading references, transfer of the primary meter
 * reading, an asset condition dialog, a maintenance-alert gate on save, warranty messages, invoice
 * pre-checks, qualification re-evaluation and recent/repeat repair checks. SAVE() copies any
 * changed primary reading onto the asset meter and may stop at the maintenance alert dialog before
 * handing off to super.SAVE(). save() stamps reading references, recalculates cost and repair
 * order fields, validates the transaction and runs warranty logic before super.save(). The
 * setValue overrides react to assetnum and plustchildren changes by starting
 * PlusTRecentnRepeatRepairsUtil.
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
import psdi.webclient.beans.workorder.WorkorderAppBean;
import psdi.webclient.system.beans.DataBean;
import psdi.webclient.system.controller.RequestHandler;
import psdi.webclient.system.controller.Utility;
import psdi.webclient.system.controller.WebClientEvent;

public class PlusTWOAppBean extends WorkorderAppBean
        implements PlusTMtrReadingReference {

    /**
     * Reference ID for meter readings: the current record's WONUM, or an empty string when there
     * is no record or it is not a PlusTWORemote; saveReadingReferences stamps it on modified meter
     * rows.
     */
    public String getReferenceId() throws MXException, RemoteException {
        MboRemote mbo = getMbo();
        if (mbo != null && (mbo instanceof PlusTWORemote)) {
            return mbo.getString("WONUM");
        }
        return "";
    }

    /**
     * Reference label: the external default value of the internal value "WO" in the PLUSTMTRS
     * domain, resolved for the current record; empty when there is no work order, as in
     * getReferenceId.
     */
    public String getReference() throws MXException, RemoteException {
        MboRemote mbo = getMbo();
        if (mbo != null && (mbo instanceof PlusTWORemote)) {
            return MXServer.getMXServer().getMaximoDD().getTranslator().toExternalDefaultValue("PLUSTMTRS", "WO", mbo);
        }
        return "";
    }

    /**
     * Opens the asset condition dialog, or warns when the work order has no asset.
     */
    public int PLUSTCOND() throws MXException, RemoteException {
        // Reads the work order from the data source behind the app handler, not from getMbo();
        // both branches return 1, whether the warning or the dialog is shown.
        DataBean appBean = Utility.getDataSource(sessionContext, app.getAppHandler());
        MboRemote woRemote = appBean.getMbo();
        if (woRemote.isNull("assetnum")) {
            Utility.showMessageBox(sessionContext.getCurrentEvent(),
                    "plustasset", "NullAsset", null);
            return 1;
        }
        RequestHandler.showDialog(sessionContext, "plustcond");
        return 1;
    }

    /**
     * Overriding the SAVE method
     */
    @Override
    public int SAVE() throws MXException, RemoteException {
        // Runs before any check that can return early, so a changed primary reading is copied to
        // the asset meter even when the maintenance alert dialog below stops this save.
        enterPrimaryMeterReading();
        boolean notOnListTab = !app.onListTab();
        WebClientEvent event = sessionContext.getCurrentEvent();
        String actionId = event.getTargetId();
        boolean statusAction = false;
        // Both the work order STATUS action and the task TASKSTATUS action count as status
        // changes, matched case-insensitively.
        if("STATUS".equalsIgnoreCase(actionId) || "TASKSTATUS".equalsIgnoreCase(actionId)){
            statusAction = true;
        }
        boolean onAssetChangeStatusDialog = "PLUSTASTAT".equalsIgnoreCase(actionId);
        boolean onAssetChangeConditionDialog = "PLUSTCOND".equalsIgnoreCase(actionId);
        boolean fromQualificationAction = "plustviewQualReq".equalsIgnoreCase(event.getType());
        PlusTWORemote woRemote = (PlusTWORemote) getMbo();
        // The maintenance alert check is skipped on the list tab, for status changes, for the
        // asset status and condition dialogs and for the plustviewQualReq event; for example a
        // target of PLUSTCOND goes straight to super.SAVE().
        if (woRemote != null && notOnListTab && (!statusAction)
                && !onAssetChangeStatusDialog && !onAssetChangeConditionDialog
                && fromQualificationAction == false) {
            // Needs both the plustmalert flag and a positive checkforMaintAlert from the owning
            // set; the dialog is shown and 1 is returned without calling super.SAVE(), so nothing
            // is saved on this path.
            if (woRemote.getBoolean("plustmalert") && ((PlusTWOSetRemote) woRemote.getThisMboSet()).checkforMaintAlert(woRemote)) {
                RequestHandler.showDialog(sessionContext, "plustwopms_bymaalert");
                return 1;
            }
        }
        return super.SAVE();
    }

    private void enterPrimaryMeterReading()
            throws MXException, RemoteException {
        // Acts only when the primary reading or its date was changed on the work order; otherwise
        // the asset meter is left untouched.
        if (getMbo() != null && (getMbo().isModified("plustprireading") || getMbo().isModified("plustprirdngdate"))) {
            // Looks up the asset's meter flagged as primary at the same site; only the first row
            // is used, and when the asset has no primary meter nothing is copied.
            MboSetRemote assetMeterSet = getMbo().getMboSet("$assetmeter", "ASSETMETER",
                    "assetnum = :assetnum and siteid = :siteid and plustprimeter = :yes");
            MboRemote priMeter = assetMeterSet.getMbo(0);
            if (priMeter != null) {
                priMeter.setValue("newreading", getString("plustprireading"));
                priMeter.setValue("newreadingdate", getString("plustprirdngdate"));
                // Reference label and WONUM are written with the new reading so the asset meter
                // records which work order entered it, the same values that getReference and
                // getReferenceId return.
                priMeter.setValue("plustrefnew", MXServer.getMXServer().getMaximoDD().getTranslator().toExternalDefaultValue("PLUSTMTRS", "WO", getMbo()));
                priMeter.setValue("plustrefidnew", getMbo().getString("wonum"));
            }
        }
    }

    /**
     * Before the standard save, when not on the list tab:
     * (1) Save any reading references on modified meter readings
     * (2) Update estimated service cost and repair order fields, validate the transaction
     * (3) Run the warranty logic and show the warranty message when needed
     */
    public synchronized void save() throws MXException {
        try {
            boolean notOnListTab = !app.onListTab();
            String actionId = sessionContext.getCurrentEvent().getTargetId();
            // Only an exact "STATUS" target counts here, unlike SAVE(), which also accepts
            // TASKSTATUS and ignores case; a null target counts as no status action.
            boolean statusAction = actionId == null ? false : actionId.equals("STATUS");
            if (notOnListTab) {
                PlusTWORemote woRemote = (PlusTWORemote) getMbo();
                if( woRemote != null ){
                   // Reading references are saved only when the plustmread bean exists, but the
                   // rows come from the separate meter-read grid bean named below.
                   DataBean dataBean = app.getDataBean("plustmread");
                   if (dataBean != null) {
                        // save reference
                       saveReadingReferences(app.getDataBean("plustmread_assetmeterread_grid_outer_1_1_meter_read").getMboSet());

                     }
                         //recalculate the estimated service cost
                         woRemote.updateEstServCost();
                         
                        //update the repair order related fields
                        woRemote.updatePlusTRepord();
                        
                   // The transaction of the work order's set is validated before the warranty
                   // logic runs, so validation errors surface before any warranty message.
                   woRemote.getThisMboSet().getMXTransaction().validateTransaction(woRemote.getThisMboSet().getMXTransaction());
                       //warranty logic
                     woRemote.performWarrantyLogicValidation();
                     // Skipped for status saves because STATUS() shows its own warranty message
                     // after the status change.
                     if(!statusAction){
                       if( woRemote.showWarrantyMessageOnSave() ){
                         PlusTUtility.showWarrantyMessage( sessionContext );
                       }
                     }
                }
                     
            }
            // Called in every case, including the list tab and a missing work order; only the
            // extra steps above depend on the tab.
            super.save();
        } catch (RemoteException e) {
            // A RemoteException from any step, including super.save(), goes to
            // handleRemoteException instead of being thrown.
            handleRemoteException(e);
        }
    }

    /**
     * for any modified assetmeter rdgs set plustrefnew and plustrefidnew fields
     */
    protected void saveReadingReferences(MboSetRemote assetMeterSet) throws RemoteException, MXException {

        if (assetMeterSet != null) {
            // Walks the set with moveFirst/moveNext until null; only modified rows get the current
            // work order's reference label and ID.
            for (MboRemote assetMeter = assetMeterSet.moveFirst(); assetMeter != null; assetMeter = assetMeterSet.moveNext()) {
                if (assetMeter.isModified()) {
                    assetMeter.setValue("plustrefnew", getReference(), 11L);
                    assetMeter.setValue("plustrefidnew", getReferenceId(), 11L);
                }
            }
        }
    }

    /**
     * Validates the work order status and that repair orders are saved before
     * an invoice is created.
     */
    public int PLUSTCRINV() throws RemoteException, MXException {
        PlusTWORemote woRemote = (PlusTWORemote) getMbo();
        // Status is accepted by substring search of this comma-separated list, so APPR, INPRG and
        // COMP pass, and a null status goes to the error branch.
        String validStatuses = "APPR,INPRG,COMP";
        String status = woRemote.getInternalStatus();
        if (status != null && (validStatuses.indexOf(status) != -1)) {
            //first, check repair orders
            MboSetRemote repairOrdersSet = app.getDataBean("plans_plans_repair_order_table").getMboSet();
            if (repairOrdersSet.toBeSaved()) {
                throw new MXApplicationException("plustwo", "RepairOrdersNotSaved");
            }
            return 2;
        } else {
            // Raised whenever the internal status is null or not found in the list.
            throw new MXApplicationException("plustwo", "repairOrderInvoiceWOStatus");
        }
    }

/**
 * Shows the warranty message after a status change.
 */
    public int STATUS() throws MXException, RemoteException{

       // The standard status change runs first and its result is returned unchanged; the warranty
       // check only adds a message.
       int r = super.STATUS();

       if( !app.onListTab() ){

         PlusTWORemote woRemote = (PlusTWORemote) getMbo();

         if( woRemote!=null && woRemote.showWarrantyMessageOnChangeStatus() ){
           PlusTUtility.showWarrantyMessage( sessionContext );
         }

       }

       return r;

    }


    public int PLUSTREQL()
            throws MXException, RemoteException {
        PlusTWORemote woRemote = (PlusTWORemote) getMbo();
        // History work orders are skipped and 1 is returned with nothing done; otherwise the
        // qualifications are evaluated, a warning is added, and the record is saved, reloaded and
        // refreshed, in that order.
        if (!woRemote.getBoolean("historyflag")) {
             woRemote.evaluateAllWOQualifications();
             MXApplicationException[] warnings = {new MXApplicationException("plustwo", "QualificationsReevaluated")};
             Utility.addMXWarnings(sessionContext, warnings);
             save();
             app.getAppBean().reloadTable();
           sessionContext.queueRefreshEvent();
        }
        return 1;

    }

    /*
     * makes call to PlusTRecentnRepeatRepairsUtil() if maxvar PLUSTRECENTAUTO=1
     */
     public synchronized void setValue(String attribute, MboRemote mboRemote)
             throws MXException {
        // The parent sets the value first, so the new asset is in place before the recent-repair
        // check reads it; only an exact "assetnum" attribute name triggers the check.
        super.setValue( attribute, mboRemote );
        if (attribute.equals("assetnum")) {
            try {
                MaxVarServiceRemote mxVars = (MaxVarServiceRemote) MXServer.getMXServer().lookup("MAXVARS");
                // PLUSTRECENTAUTO is read for the organization or site the work order gives for
                // that variable; when it is off the recent repair dialog is not shown
                // automatically.
                if (mxVars.getBoolean("PLUSTRECENTAUTO", getMbo().getOrgSiteForMaxvar("PLUSTRECENTAUTO"))) {
                    PlusTRecentnRepeatRepairsUtil util = new PlusTRecentnRepeatRepairsUtil(sessionContext, (PlusTWORemote) getMbo());
                    util.executeAutomaticDialogShow();
                }
             } catch (RemoteException e) {
                 handleRemoteException(e);
             }
        }
    }
     /*
      * makes call to PlusTRecentnRepeatRepairsUtil() to undertake recent repair check
      */
     public int getRecentRepairs() throws MXException, RemoteException{
           // Runs against getWO(), which may be the related recent/repeat repair work order, not
           // the record on screen.
           PlusTRecentnRepeatRepairsUtil util = new PlusTRecentnRepeatRepairsUtil(sessionContext, (PlusTWORemote)getWO());
           util.recentRepairsLongOperation();

         return 1;
    }
     
      /*
      * makes call to PlusTRecentnRepeatRepairsUtil() to undertake repeat repair check
      */
     public int getRepeatedRepairs() throws MXException, RemoteException{
           PlusTRecentnRepeatRepairsUtil util = new PlusTRecentnRepeatRepairsUtil(sessionContext, (PlusTWORemote)getWO());
           util.repeatRepairsLongOperation();
         return 1;
    }

     /*
      * Returns the related recent/repeat repair work order when there is one and the row
      * is unmodified, otherwise the current work order.
      */
   private MboRemote getWO() throws MXException, RemoteException{
     MboRemote ret = null;

     // A related row is used only when the PLUSTRECNREPWO set is non-empty and the current row is
     // unmodified; the relationship is fetched again to take its first row.
     if (!getMbo().getMboSet("PLUSTRECNREPWO").isEmpty()
                   && !isModifiedRow()) {
         ret = getMbo().getMboSet("PLUSTRECNREPWO").getMbo(0);
        } else {
         ret = getMbo();
     }
     return ret;
 }

    /*
      * Runs the recent repair check on child work orders when plustchildren changes.
      */
        public synchronized void setValue(int nRow,
            String attribute,
            String value,
            long accessModifier)
            throws MXException {
        super.setValue( nRow, attribute, value, accessModifier );
        
        // Matched case-insensitively; the value goes through new Boolean(value), so "true" in any
        // case gives true and any other text, including null, gives false.
        if (attribute.equalsIgnoreCase( "plustchildren")){
           try {
               PlusTRecentnRepeatRepairsUtil util = new PlusTRecentnRepeatRepairsUtil(sessionContext, (PlusTWORemote) getMbo());
               util.executeRecentRepairCheckChildren(new Boolean(value));
             } catch (RemoteException e) {
                   handleRemoteException(e);
             }
        }
    }
  public int PLUSTREPDO() throws RemoteException, MXException{
     // After the standard REPDOWN handling, a dialogclose event for the repdown dialog is queued
     // so it closes once the event finishes.
     super.REPDOWN();
     sessionContext.queueEvent( new WebClientEvent( "dialogclose", "repdown", null, sessionContext ) );
     return 2;

  }

    public int PLUSTMREAD()
            throws RemoteException, MXException {
        // Same pattern as PLUSTREPDO: standard METERREAD handling, then the meterread dialog is
        // queued to close.
        super.METERREAD();
        sessionContext.queueEvent( new WebClientEvent( "dialogclose", "meterread", null, sessionContext ) );
        return 2;
    }
 }
