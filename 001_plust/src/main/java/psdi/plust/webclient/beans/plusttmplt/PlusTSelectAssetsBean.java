/*
 * Lookup bean for choosing assets to add to the apply-to-existing-assets table. Its set is limited
 * to the site entered in the plustapplytoexitingassets bean and leaves out decommissioned
 * statuses. Execute copies the selected assets into that table's preview set.
 */
package psdi.plust.webclient.beans.plusttmplt;

import java.rmi.RemoteException;

import psdi.mbo.MboSetRemote;
import psdi.mbo.Translate;
import psdi.plust.app.plusttmplt.virtual.PlusTPreviewGenAssetSetRemote;
import psdi.server.MXServer;
import psdi.util.MXException;
import psdi.webclient.system.beans.DataBean;

/**
 * Select Assets Bean class
 */
public class PlusTSelectAssetsBean extends DataBean {

    protected MboSetRemote getMboSetRemote() throws MXException, RemoteException {
        MboSetRemote mboSet = super.getMboSetRemote(); 
        
        Translate translate = MXServer.getMXServer().getMaximoDD().getTranslator();
        // toExternalList gives the external values of DECOMMISSIONED in LOCASSETSTATUS, which go
        // straight into the not in clause.
        String status = translate.toExternalList("LOCASSETSTATUS", "DECOMMISSIONED");
        DataBean databean = app.getDataBean("plustapplytoexitingassets");
        // quotes in the site id are doubled so it stays a single SQL literal
        String siteId = String.valueOf(databean.getString("siteid")).replace("'", "''");
        mboSet.setWhere("siteid = '" + siteId + "' and status not in (" +
                        status + ")");
        // The reset makes the new where clause take effect each time the set is fetched.
        mboSet.reset();
        return mboSet;
    }
    
    public int execute() throws MXException, RemoteException {
        DataBean bean = app.getDataBean("plustapplytoexitingassets_table");
        PlusTPreviewGenAssetSetRemote assetPreviewSet =
            (PlusTPreviewGenAssetSetRemote)bean.getMboSet();
        // Only the rows selected in this lookup are turned into preview records.
        assetPreviewSet.createRecordsFromAssets(getMboSet().getSelection());
        bean.refreshTable();
        sessionContext.queueRefreshEvent();
        return 1;
    }
}
