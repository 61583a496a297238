/*
 * Copies the asset specification rows in this bean into the application work order's automatic
 * attribute update set, with the parent bean's current row as the asset record. A copy error is
 * shown as a message, not rethrown, so the update table still refreshes.
 */
package psdi.plust.webclient.beans.plustwo;

import java.rmi.RemoteException;

import psdi.app.workorder.WORemote;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.util.MXException;
import psdi.webclient.system.beans.DataBean;
import psdi.webclient.system.controller.Utility;

public class PlusTPlanModifyCopyAssetAttrBean extends DataBean
{
	
	public int COPYASSETATTRSET() throws MXException, RemoteException
	{
		DataBean appBean = app.getAppBean();
		WORemote wo = (WORemote) appBean.getMbo();
		MboRemote assetwo=parent.getMbo();
		MboSetRemote assetSpecSet = getMboSet();
		try{
			wo.copyAssetSpecToAutoAttrUpdateSet(assetSpecSet,assetwo);
		}catch(MXException mxe)
		{
			Utility.showMessageBox(sessionContext.getCurrentEvent(), mxe);
		}
		DataBean autoattrupdate = app.getDataBean("plustmsmv_allautoattrupdate1");
		autoattrupdate.refreshTable();
		sessionContext.queueRefreshEvent();
		return 1;
	}
}
