/*
 * Dialog bean for applying an asset template to existing assets. When the dialog opens, its record
 * set is owned by the application's main template record. On execute, the PLUSTPREGENASSET preview
 * set is validated and the template is applied to the existing assets in it. The dialog is then
 * closed by queueing a dialogcancel event, and a TemplateApplied warning is shown.
 */
package psdi.plust.webclient.beans.plusttmplt;

import java.rmi.RemoteException;

import psdi.mbo.MboRemote;
import psdi.plust.app.plusttmplt.PlusTAssetTemplateRemote;
import psdi.plust.app.plusttmplt.virtual.PlusTPreviewGenAssetSetRemote;
import psdi.util.MXApplicationException;
import psdi.util.MXException;
import psdi.webclient.system.beans.DataBean;
import psdi.webclient.system.controller.ControlHandler;
import psdi.webclient.system.controller.Utility;
import psdi.webclient.system.controller.WebClientEvent;

/**
 * Apply TT to Existing Assets Bean class
 */
public class PlusTApplyToExistingAssetsBean extends DataBean {

    protected void initialize() throws MXException, RemoteException {
        final ControlHandler control = app.getAppHandler();
        final DataBean mainRecord = Utility.getDataSource(sessionContext, control);
        MboRemote template = mainRecord.getMbo();
        // The owner is set before super.initialize(), so the set already has the template as its
        // parent when the bean loads it.
        mboSetRemote.setOwner(template);
        super.initialize();
    }
    
    public synchronized int execute() throws MXException, RemoteException {
        MboRemote defaultAssetData = this.getMbo();
        PlusTPreviewGenAssetSetRemote assetsPreviewSet = 
            (PlusTPreviewGenAssetSetRemote)defaultAssetData.getMboSet("PLUSTPREGENASSET");
        // Validation runs before the apply, so an invalid preview row throws and this call applies
        // nothing.
        assetsPreviewSet.validate();
        final ControlHandler control = app.getAppHandler();
        final DataBean mainRecord = Utility.getDataSource(sessionContext, control);
        MboRemote template = mainRecord.getMbo();
        assetsPreviewSet.applyTemplateOnExistingAssets((PlusTAssetTemplateRemote)template);
        // Queueing dialogcancel closes the dialog only after the template has been applied.
        sessionContext.queueEvent(new WebClientEvent("dialogcancel", sessionContext.getCurrentPageId(),
                                                    sessionContext.getCurrentEvent(), sessionContext));
        Utility.addMXWarnings(sessionContext, new MXApplicationException[] { new MXApplicationException("plusttmplt",
                                                                                                 "TemplateApplied") });
        return 1;
    }

}
