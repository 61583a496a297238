/*
 * Backs the move-assets dialog, whose assets table plustmvast_ma holds the one asset set that
 * every action works on. Initialization marks that set as driven from the move page. The apply
 * actions push default values onto the assets, taken from this bean's set or from the
 * users-and-custodians and attributes default tables. Execute records PO and e-signature details
 * and moves the assets. It then clears the page flag, saves the three tables and re-queries the
 * main application bean.
 */
package psdi.plust.webclient.beans.plustasset;

import java.rmi.RemoteException;

import psdi.app.asset.AssetSetRemote;
import psdi.app.asset.virtual.AssetModifyDfltSetRemote;
import psdi.app.asset.virtual.AssetMoveDfltSetRemote;
import psdi.app.asset.virtual.AssetUserCusDfltSetRemote;
import psdi.app.po.PORemote;
import psdi.util.MXException;
import psdi.webclient.system.beans.DataBean;
import psdi.webclient.system.controller.ControlHandler;
import psdi.webclient.system.controller.Utility;

public class PlusTMoveAssetBean extends DataBean {
    public void initialize() throws MXException, java.rmi.RemoteException
    {
        super.initialize();

        DataBean assetsDataBean=app.getDataBean("plustmvast_ma");
        AssetSetRemote assetSet=(AssetSetRemote)assetsDataBean.getMboSet();
       // The flag stays on through every apply action and is switched off by execute only after
       // moveAsset has run.
       assetSet.setMoveAssetPageFlag(true);
    }
    
    /**
     * Passes this bean's move-default set with scope ALL; the five applymove actions differ only
     * in the scope keyword: ALL, SITE, PARENT, LOCATION or BIN.
     */
    public int applymovedflt() throws MXException, java.rmi.RemoteException 
    {
        app.getAppHandler();

        DataBean assetsDataBean=app.getDataBean("plustmvast_ma");
        AssetSetRemote assetSet=(AssetSetRemote)assetsDataBean.getMboSet();
        AssetMoveDfltSetRemote moveDefaults = (AssetMoveDfltSetRemote)getMboSet();
            assetSet.applyAssetMoveDefaults(moveDefaults,"ALL");
   
        // refreshTable redraws the assets table from the updated set, and the queued refresh event
        // repaints the page.
        assetsDataBean.refreshTable();
        sessionContext.queueRefreshEvent();

        return 1;
    }  
    
    public int applymovesite() throws MXException, java.rmi.RemoteException 
    {
        app.getAppHandler();

        DataBean assetsDataBean=app.getDataBean("plustmvast_ma");
        AssetSetRemote assetSet=(AssetSetRemote)assetsDataBean.getMboSet();
        AssetMoveDfltSetRemote moveDefaults = (AssetMoveDfltSetRemote)getMboSet();
            assetSet.applyAssetMoveDefaults(moveDefaults,"SITE");
   
        assetsDataBean.refreshTable();
        sessionContext.queueRefreshEvent();

        return 1;
    }   
    
    public int applymoveparent() throws MXException, java.rmi.RemoteException 
    {
        app.getAppHandler();

        DataBean assetsDataBean=app.getDataBean("plustmvast_ma");
        AssetSetRemote assetSet=(AssetSetRemote)assetsDataBean.getMboSet();
        AssetMoveDfltSetRemote moveDefaults = (AssetMoveDfltSetRemote)getMboSet();
            assetSet.applyAssetMoveDefaults(moveDefaults,"PARENT");
   
        assetsDataBean.refreshTable();
        sessionContext.queueRefreshEvent();

        return 1;
    }   
    
    public int applymoveloc() throws MXException, java.rmi.RemoteException 
    {
        app.getAppHandler();

        DataBean assetsDataBean=app.getDataBean("plustmvast_ma");
        AssetSetRemote assetSet=(AssetSetRemote)assetsDataBean.getMboSet();
        AssetMoveDfltSetRemote moveDefaults = (AssetMoveDfltSetRemote)getMboSet();
            assetSet.applyAssetMoveDefaults(moveDefaults,"LOCATION");
   
        assetsDataBean.refreshTable();
        sessionContext.queueRefreshEvent();

        return 1;
    }   
    
    public int applymovebin() throws MXException, java.rmi.RemoteException 
    {
        app.getAppHandler();

        DataBean assetsDataBean=app.getDataBean("plustmvast_ma");
        AssetSetRemote assetSet=(AssetSetRemote)assetsDataBean.getMboSet();
        AssetMoveDfltSetRemote moveDefaults = (AssetMoveDfltSetRemote)getMboSet();
            assetSet.applyAssetMoveDefaults(moveDefaults,"BIN");
   
        assetsDataBean.refreshTable();
        sessionContext.queueRefreshEvent();

        return 1;
    }   
    
    /**
     * Applies the users-and-custodians default table to the asset set, then reloads the assets
     * table and refreshes the users and custodians table so both show the new values.
     */
    public int applyusercustdfld() throws MXException, java.rmi.RemoteException 
    {
        app.getAppHandler();

        DataBean assetsDataBean=app.getDataBean("plustmvast_ma");
        DataBean usersandcustodiansDfltDataBean=app.getDataBean("plustmvast_usercustDefaultTable");
        DataBean usersandcustodiansDataBean=app.getDataBean("plustmvast_usersandcustodians");
        AssetSetRemote assetSet=(AssetSetRemote)assetsDataBean.getMboSet();
        AssetUserCusDfltSetRemote userAndCustodiansDefaults = (AssetUserCusDfltSetRemote)usersandcustodiansDfltDataBean.getMboSet();
            assetSet.applyAssetUserCustDefaults(userAndCustodiansDefaults);
   
        assetsDataBean.reloadTable();
        usersandcustodiansDataBean.refreshTable();
        sessionContext.queueRefreshEvent();

        return 1;
    }  
    
    /**
     * Follows the same steps as applyusercustdfld, using the attributes default table and the
     * attributes table.
     */
    public int applyattrdfld() throws MXException, java.rmi.RemoteException 
    {
        app.getAppHandler();

        DataBean assetsDataBean=app.getDataBean("plustmvast_ma");
        DataBean attrsDfltDataBean=app.getDataBean("plustmvast_attributesDefaultTable");
        DataBean attrsDataBean=app.getDataBean("plustmvast_attributes");
        AssetSetRemote assetSet=(AssetSetRemote)assetsDataBean.getMboSet();
        AssetModifyDfltSetRemote attrsDefaults = (AssetModifyDfltSetRemote)attrsDfltDataBean.getMboSet();
            assetSet.applyAssetModifyDefaults(attrsDefaults);
   
        assetsDataBean.reloadTable();
        attrsDataBean.refreshTable();
        sessionContext.queueRefreshEvent();

        return 1;
    }     
    
   public int execute() throws MXException, java.rmi.RemoteException {

        ControlHandler control = app.getAppHandler();
        // The data source behind the current app handler supplies the e-signature transaction id
        // passed to the asset set before the move.
        DataBean targetBean = Utility.getDataSource( sessionContext, control );

        DataBean assetsDataBean=app.getDataBean("plustmvast_ma");
        DataBean usersandcustodiansDataBean=app.getDataBean("plustmvast_usersandcustodians");
        DataBean attrsDataBean=app.getDataBean("plustmvast_attributes");

	AssetSetRemote assetSet=(AssetSetRemote)assetsDataBean.getMboSet();
	
	DataBean appBean=app.getAppBean();
	// When the dialog is opened from a purchase order, the PO number and site are handed to the
	// asset set before moveAsset runs.
	if(appBean.getMbo() instanceof PORemote){
		assetSet.setPoNumAssetSetMv(appBean.getString("ponum"));
		assetSet.setPoSiteIdAssetSetMv(appBean.getString("siteid"));
		
		}

        assetSet.setLastESigTransId(targetBean.getMbo().getThisMboSet().getESigTransactionId());
	assetSet.moveAsset();
       	assetSet.setMoveAssetPageFlag(false);
        // The assets table is saved first, then users and custodians, then attributes, each
        // through its own data bean.
        assetsDataBean.save();
        usersandcustodiansDataBean.save();
        attrsDataBean.save();
	
        DataBean mainBean = app.getAppBean();
     	// Resetting the main bean re-runs its query, and moving to row 0 leaves it on the first
     	// record.
     	mainBean.reset();
        mainBean.setCurrentRow(0);

        return 1;

    }
}
