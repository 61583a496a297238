/*
 * Copies the location specification rows in this bean into the work order's automatic attribute
 * update set, with the parent bean's current row passed along. The work order comes from the data
 * source for the app handler, and a copy error is shown rather than thrown before the second
 * update table refreshes.
 */
package psdi.plust.webclient.beans.plustwo;

import java.rmi.RemoteException;

import psdi.app.workorder.WORemote;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.util.MXException;
import psdi.webclient.system.beans.DataBean;
import psdi.webclient.system.controller.Utility;

public class PlusTPlanModifyCopyLocAttrBean extends DataBean
{
	
	public int COPYLOCATTRSET() throws MXException, RemoteException
	{
		DataBean appBean = Utility.getDataSource(sessionContext, app.getAppHandler());
		WORemote wo = (WORemote) appBean.getMbo();
		MboRemote assetwo=parent.getMbo();
		MboSetRemote locSpecSet = getMboSet();
		try{
			wo.copyLocSpecToAutoAttrUpdateSet(locSpecSet,assetwo);
		}catch(MXException mxe)
		{
				Utility.showMessageBox(sessionContext.getCurrentEvent(), mxe);
		}
		DataBean autoattrupdate = app.getDataBean("plustmsmv_allautoattrupdate2");
		autoattrupdate.refreshTable();
		sessionContext.queueRefreshEvent();
		return 1;
	}
}
