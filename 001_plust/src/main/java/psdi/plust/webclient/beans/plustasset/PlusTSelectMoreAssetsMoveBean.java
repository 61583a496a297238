/*
 * Adds assets picked in a selection dialog to the move table, or to the swapasset table when the
 * move table is absent, and then redraws the affected tables.
 */
package psdi.plust.webclient.beans.plustasset;

import java.rmi.RemoteException;

import psdi.app.asset.AssetRemote;
import psdi.mbo.MboSetRemote;
import psdi.util.MXException;
import psdi.webclient.beans.asset.SelectMoreAssetsMoveBean;
import psdi.webclient.system.beans.DataBean;

public class PlusTSelectMoreAssetsMoveBean extends SelectMoreAssetsMoveBean {

    public int execute(MboSetRemote mboset)
            throws MXException, java.rmi.RemoteException {
        DataBean assetsDataBean = null;
        assetsDataBean = app.getDataBean("plustmvast_ma");
        // The current record is the asset that adds the rows of the passed set into the target
        // table's set.
        AssetRemote asset = (AssetRemote) getMbo();
		app.getDataBean("plustmvast_moveusersandcustodians");
		DataBean modifyAttributesTabAssets=app.getDataBean("plustmvast_modifyattributes");
        if (assetsDataBean == null) {
            
            assetsDataBean = app.getDataBean("swapasset");
            asset.addMoreAssetsToSet(mboset, assetsDataBean.getMboSet());
        } else {
            
            asset.addMoreAssetsToSet(mboset, assetsDataBean.getMboSet());
        }
        assetsDataBean.fireStructureChangedEvent();
        assetsDataBean.refreshTable();
		// The modify-attributes table is redrawn only when that bean exists.
		if(modifyAttributesTabAssets!=null){
			modifyAttributesTabAssets.fireStructureChangedEvent();
			modifyAttributesTabAssets.refreshTable();
		}
        sessionContext.queueRefreshEvent();
        return 1;
    }
}
