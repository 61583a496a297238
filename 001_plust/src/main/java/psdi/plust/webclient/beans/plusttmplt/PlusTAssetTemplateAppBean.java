/*
 * Application bean for asset templates. SETDEP and VIEWDEP prepare the depreciation fields and the
 * preview schedule on the current template. APPLYNEW and APPLYEXIST admit only an active template
 * whose meters match, then make siteid required for the apply dialog; NEXTDIALOG or cancelDialog
 * clear that flag again. SAVE clears the flag so the save is not blocked, save() restores it
 * afterwards, and siteIDRequiredAfterSave carries the flag's state between the two calls.
 */
package psdi.plust.webclient.beans.plusttmplt;

import java.rmi.RemoteException;

import psdi.mbo.MboConstants;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.mbo.Translate;
import psdi.plust.app.plusttmplt.PlusTAssetTemplateRemote;
import psdi.plust.app.plusttmplt.virtual.PlusTDepPreviewSetRemote;
import psdi.security.UserInfo;
import psdi.server.MXServer;
import psdi.util.MXApplicationException;
import psdi.util.MXApplicationYesNoCancelException;
import psdi.util.MXException;
import psdi.webclient.system.beans.AppBean;
import psdi.webclient.system.controller.RequestHandler;
import psdi.webclient.system.controller.WebClientEvent;

/**
 * Asset Template Application bean class
 */
public class PlusTAssetTemplateAppBean extends AppBean {
    /**
     * SAVE() sets this when siteid was required, and save() reads it after the inherited save. It
     * is cleared once used, and also when SAVE() refuses the save.
     */
    private boolean siteIDRequiredAfterSave = false;
    public PlusTAssetTemplateAppBean() {
    }

    /**
     * The template is validated before it is touched, so an invalid record throws first. Only then
     * is the start date cleared and the dialog and period fields prepared.
     */
    public int SETDEP() throws psdi.util.MXException, RemoteException {
        MboRemote mbo = this.getMbo();
        if (mbo != null && mbo.isBasedOn("PLUSTTEMPLATE")) {
            mbo.validate();
            PlusTAssetTemplateRemote template = (PlusTAssetTemplateRemote)this.getMbo();
            template.setValueNull("plustdepstdate", MboConstants.NOACCESSCHECK);
            template.configSetDepScheduleDialogFields();
            template.initializeDepPeriodsFields();
            fireDataChangedEvent(this);
        }
        return 2;
    }

    /**
     * The period type decides which start value is seeded. The schedule is generated into
     * PLUSTDEPPREVIEW only when the template passes canGenerateDeprecationSchedule.
     */
    public int VIEWDEP() throws psdi.util.MXException, RemoteException {
        MboRemote mbo = this.getMbo();
        if (mbo != null && mbo.isBasedOn("PLUSTTEMPLATE")) {
            PlusTAssetTemplateRemote template = (PlusTAssetTemplateRemote)this.getMbo();
            template.initializeDepPeriodsFields();
            Translate translate = MXServer.getMXServer().getMaximoDD().getTranslator();
            String periodType = translate.toInternalString("PLUSTDEPPERIODTYPE", 
                                                           this.getString("plustdepperiodtype"));
            if ("DATE".equals(periodType)) {
                // A positive period count is needed. For DATE with 12 periods, the start date
                // becomes today and the start reading is cleared; 0 or null periods leave both
                // fields alone. METER mirrors this with a start reading of 0.
                if (!(template.isNull("plustdepperiods")) && template.getInt("plustdepperiods") > 0) {
                    template.setValue("plustdepstdate",MXServer.getMXServer().getDate(), MboConstants.NOACCESSCHECK);
                    template.setValueNull("plustdepstread", MboConstants.NOACCESSCHECK);
                }
            } else if ("METER".equals(periodType)) {
                if (!(template.isNull("plustdepperiods")) && template.getInt("plustdepperiods") > 0) {
                    template.setValue("plustdepstread",0, MboConstants.NOACCESSCHECK);
                    template.setValueNull("plustdepstdate", MboConstants.NOACCESSCHECK);
                }
            }
            
            try {
                template.canGenerateDeprecationSchedule();
            } catch (MXApplicationException e) {
                // An error with group system and key null ends the action quietly, with a refresh
                // and no schedule. Any other error is rethrown to the caller.
                if (e.getErrorGroup().equals("system") && e.getErrorKey().equals("null")) {
                    fireDataChangedEvent(this);
                    this.refreshTable();
                    return 2;
                } else {
                    throw e;
                }
            }
            MboSetRemote scheduleMboSet = template.getMboSet("PLUSTDEPPREVIEW");
            if (scheduleMboSet != null &&
                scheduleMboSet.isBasedOn("PLUSTDEPPREVIEW")) {
                ((PlusTDepPreviewSetRemote)scheduleMboSet).generateDepreciationSchedule(template);
            }
            fireDataChangedEvent(this);
            this.refreshTable();
        }
        return 2;
    }

    public int APPLYNEW() throws psdi.util.MXException, RemoteException {
        setupForApplyingTemplate();
        return 2;
    }

    public int APPLYEXIST() throws psdi.util.MXException, RemoteException {
        setupForApplyingTemplate();
        return 2;
    }
    
    /**
     * Both apply actions go through here. A template that is not ACTIVE, or whose meters differ
     * from the master PM meters, stops the action before siteid is touched.
     */
    private void setupForApplyingTemplate() throws MXException, RemoteException,
                                                   MXApplicationException {
        PlusTAssetTemplateRemote template = 
            (PlusTAssetTemplateRemote)this.getMbo();
        Translate translate = MXServer.getMXServer().getMaximoDD().getTranslator();
        String status = 
            translate.toInternalString("PLUSTTPSTATUS", template.getString("status"));
        if (!status.equals("ACTIVE")) {
            throw new MXApplicationException("plusttmplt", "TemplateNotActive");
        }
        
        if (!template.doesMetersMatchMasterPMMeters()) {
            throw new MXApplicationException("plusttmplt", "MeterMismatch");
        }
        
        // NEXTDIALOG, cancelDialog and SAVE later clear this requirement.
        template.setFieldFlag("siteid", MboConstants.REQUIRED, true);
        this.refreshTable();
        sessionContext.queueRefreshEvent();
    }

    /**
     * Validation comes first, so an invalid record throws while the current dialog is still open.
     * Otherwise the dialog is closed, the dialog named by the event value is opened, and the
     * siteid requirement is dropped.
     */
    public int NEXTDIALOG() throws psdi.util.MXException, RemoteException {
        MboRemote mbo = getMbo();
        mbo.validate();
        sessionContext.queueEvent(new WebClientEvent("dialogcancel",sessionContext.getCurrentPageId(),
                                                     sessionContext.getCurrentEvent(),sessionContext));
        RequestHandler.showDialog(sessionContext,sessionContext.getCurrentEvent().getValue().toString());
        getMbo().setFieldFlag("siteid", MboConstants.REQUIRED, false);
        return 1;
    }

    public int cancelDialog() throws psdi.util.MXException, RemoteException {
        String pageID = sessionContext.getCurrentPageId();

        // Only the two apply dialogs set the siteid flag, so only cancelling them clears it.
        if (pageID.equalsIgnoreCase("applynew") ||
            pageID.equalsIgnoreCase("applyexist")) {
            getMbo().setFieldFlag("siteid", MboConstants.REQUIRED, false);
        }
        return super.cancelDialog();
    }

    /**
     * Records whether siteid was required and clears the flag so it does not hold up the inherited
     * save. If any child record is not active, the save is refused and the flag is not restored.
     */
    public int SAVE() throws MXException, RemoteException {        
        PlusTAssetTemplateRemote template = (PlusTAssetTemplateRemote)this.getMbo();
        if (template.getMboValueData("siteid").isRequired()) {
            siteIDRequiredAfterSave = true;
        } else {
            siteIDRequiredAfterSave = false;
        }
        template.setFieldFlag("siteid", MboConstants.REQUIRED, false);
        if (template.areSomeChildrenRecordsNotActive()) {
            siteIDRequiredAfterSave = false;
            throw new MXApplicationException("plusttmplt", "SomeChildrenNotValid");
        }
        return super.SAVE();
    }

    /**
     * After the inherited save, the siteid required flag is put back when SAVE() found it set. The
     * field is then reset so the flag is restored only once.
     */
    public synchronized void save() throws MXException {
        super.save();
        if(siteIDRequiredAfterSave) {
            try {
                final MboRemote template = this.getMbo();
                template.setFieldFlag("siteid", MboConstants.REQUIRED, true);
            } catch (RemoteException e) {
                this.handleRemoteException(e);
            }
            siteIDRequiredAfterSave = false;
        }
    }

    /**
     * Returns 2 when the record has no unsaved changes or was saved here. Returns 1 when there is
     * no record or no save is made.
     */
    public int plustviewQualReq() throws MXException, RemoteException {
        int retval = 1;
        MboRemote mbo = this.getMbo();
        if (mbo == null)
            return retval;

        if (mbo.toBeSaved()) {
            final UserInfo userInfo = this.getMXSession().getUserInfo();

            boolean saveRecord = false;

            if (!userInfo.isInteractive()) {
                saveRecord = true;
            } else {
                final int userInput =
                    MXApplicationYesNoCancelException.getUserInput(this.getClass().getName() +
                                                                   ".plustviewQualReq()",
                                                                   MXServer.getMXServer(),
                                                                   userInfo);
                // An answer of 8 saves and 16 does not. Any value other than these and -1 leaves
                // saveRecord false, so the method returns 1.
                switch (userInput) {
                case 8:
                    saveRecord = true;
                    break;
                case 16:
                    saveRecord = false;
                    break;
                case -1:
                    // no answer yet: ask the user whether to save first
                    throw new MXApplicationYesNoCancelException(this.getClass().getName() +
                                                                ".plustviewQualReq()", "plustcommon",
                                                                "UnsavedNoUsage");
                }
            }

            if (saveRecord) {
                this.SAVE();
                retval = 2;
            }
        } else {
            retval = 2;
        }

        return retval;
    }

}
