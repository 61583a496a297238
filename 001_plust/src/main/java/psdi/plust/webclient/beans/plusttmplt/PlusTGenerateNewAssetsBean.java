/*
 * Dialog bean for generating new assets from an asset template. Its record holds default asset
 * data owned by the main template record, and it opens with today's install date and a default
 * status. GENERATEASSETSPREVIEW fills the PLUSTPREGENASSET preview set from these defaults.
 * Execute validates that set, applies the template to new assets, closes the dialog and shows a
 * TemplateApplied warning, while CLEARFIELDS empties the defaults.
 */
package psdi.plust.webclient.beans.plusttmplt;

import java.rmi.RemoteException;

import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.mbo.Translate;
import psdi.plust.app.plusttmplt.PlusTAssetTemplateRemote;
import psdi.plust.app.plusttmplt.virtual.PlusTDefaultAssetDataRemote;
import psdi.plust.app.plusttmplt.virtual.PlusTPreviewGenAssetSetRemote;
import psdi.server.MXServer;
import psdi.util.MXApplicationException;
import psdi.util.MXException;
import psdi.webclient.system.beans.DataBean;
import psdi.webclient.system.controller.ControlHandler;
import psdi.webclient.system.controller.Utility;
import psdi.webclient.system.controller.WebClientEvent;

/**
 * Generate New Assets Bean class
 */
public class PlusTGenerateNewAssetsBean extends DataBean {

    protected void initialize() throws MXException, RemoteException {
        final ControlHandler control = app.getAppHandler();
        final DataBean mainRecord = Utility.getDataSource(sessionContext, control);
        MboRemote template = mainRecord.getMbo();
        // The owner is set before super.initialize(), so the set already has the template as its
        // parent when the bean loads it.
        mboSetRemote.setOwner(template);
        super.initialize();
        // Defaults are written only after super.initialize(), which supplies the current record
        // read here.
        MboRemote defaultAssetData = this.getMbo();
        defaultAssetData.setValue("installdate", 
                                  MXServer.getMXServer().getDate());
        Translate translator = MXServer.getMXServer().getMaximoDD().getTranslator();
        // The status is the external default of the NOT READY internal value in LOCASSETSTATUS for
        // this record.
        defaultAssetData.setValue("status", translator.toExternalDefaultValue("LOCASSETSTATUS",
                                                                              "NOT READY",
                                                                              defaultAssetData));
        fireDataChangedEvent();
        sessionContext.queueRefreshEvent();
    }

    public int GENERATEASSETSPREVIEW() throws RemoteException, MXException  {
        MboRemote defaultAssetData = this.getMbo();
        // A record not based on PLUSTDASSETDATA is skipped and the preview stays unchanged; the
        // method returns 1 either way.
        if (defaultAssetData != null && defaultAssetData.isBasedOn("PLUSTDASSETDATA")) {
            MboSetRemote assetsPreviewSet = defaultAssetData.getMboSet("PLUSTPREGENASSET");
            ((PlusTDefaultAssetDataRemote)defaultAssetData).generateAssetsPreview((PlusTPreviewGenAssetSetRemote)assetsPreviewSet);
            // The table is reloaded so it shows the rows just written to the preview set.
            reloadTable();
            sessionContext.queueRefreshEvent();
        }
        return 1;
    }
    
    public synchronized int execute() throws MXException, RemoteException {
        MboRemote defaultAssetData = this.getMbo();
        PlusTPreviewGenAssetSetRemote assetsPreviewSet = 
            (PlusTPreviewGenAssetSetRemote)defaultAssetData.getMboSet("PLUSTPREGENASSET");
        // Validation happens before the apply, so an invalid preview row throws and this call
        // creates no assets.
        assetsPreviewSet.validate();
        final ControlHandler control = app.getAppHandler();
        final DataBean mainRecord = Utility.getDataSource(sessionContext, control);
        MboRemote template = mainRecord.getMbo();
        assetsPreviewSet.applyTemplateOnNewAssets((PlusTAssetTemplateRemote)template);
        // Queueing dialogcancel closes the dialog only after the template has been applied.
        sessionContext.queueEvent(new WebClientEvent("dialogcancel", sessionContext.getCurrentPageId(),
                                                    sessionContext.getCurrentEvent(), sessionContext));
        Utility.addMXWarnings(sessionContext, new MXApplicationException[] { new MXApplicationException("plusttmplt",
                                                                                                 "TemplateApplied") });
        return 1;
    }

    public int CLEARFIELDS() throws RemoteException, MXException  {
        MboRemote defaultAssetData = this.getMbo();
        if (defaultAssetData != null && defaultAssetData.isBasedOn("PLUSTDASSETDATA")) {
            ((PlusTDefaultAssetDataRemote)defaultAssetData).clearFields();
        }
        // The refresh runs even when the record was skipped and nothing was cleared.
        fireDataChangedEvent();
        sessionContext.queueRefreshEvent();
        return 1;
    }

}
