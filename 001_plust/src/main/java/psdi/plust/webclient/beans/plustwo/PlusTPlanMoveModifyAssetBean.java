/*
 * Drives a mass move and modify dialog over the work orders in the plustmsmv_PlanMassMoveTable
 * bean, whose set is read as a WOSetRemote. Opening the dialog filters out task rows and fills in
 * move defaults; the apply methods push the defaults held in this bean's set onto that table, and
 * the save, move and modify actions work through the application bean's work order. Every action
 * ends with a refresh or a dialog event, and most show an MXException as a message instead of
 * propagating it.
 */
package psdi.plust.webclient.beans.plustwo;

import java.rmi.RemoteException;

import psdi.app.asset.virtual.AssetMoveDfltSetRemote;
import psdi.app.workorder.WORemote;
import psdi.app.workorder.WOSetRemote;
import psdi.util.MXException;
import psdi.util.MXFormat;
import psdi.util.MXSession;
import psdi.webclient.system.beans.DataBean;
import psdi.webclient.system.controller.Utility;
import psdi.webclient.system.controller.WebClientEvent;

/**
 * Modify the move asset dialog box to have custom filters and set the default values
 * 
 */
public class PlusTPlanMoveModifyAssetBean extends DataBean
{

	public void initialize() throws MXException, RemoteException
	{
		super.initialize();
		// Setup the datasource to filter out task work orders
		DataBean assetsDataBean = app.getDataBean("plustmsmv_PlanMassMoveTable");
		MXSession mxsession = sessionContext.getMXSession();
		// Filtering istask on the locale's display value for no keeps task work orders out of the
		// table.
		assetsDataBean.setQbe("istask", MXFormat.getDisplayNoValue(mxsession.getLocale()));

		// and set the move default values
		WOSetRemote woSet = (WOSetRemote) assetsDataBean.getMboSet();
		woSet.setMoveAssetFieldsDefault();
		assetsDataBean.refreshTable();
		sessionContext.queueRefreshEvent();
	}
	
	/**
	 * Copies the defaults in this bean's set onto the table's work orders; the next three methods
	 * differ only in passing PARENT, LOCATION or BIN as a second argument.
	 */
	public int applymovedflt() throws MXException, RemoteException
	{
		app.getAppHandler();
		DataBean assetsDataBean = app.getDataBean("plustmsmv_PlanMassMoveTable");
		WOSetRemote woSet = (WOSetRemote) assetsDataBean.getMboSet();
		AssetMoveDfltSetRemote moveDefaults = (AssetMoveDfltSetRemote) getMboSet();
		woSet.applyAssetMoveDefaults(moveDefaults);
		assetsDataBean.refreshTable();
		sessionContext.queueRefreshEvent();
		return 1;
	}
	public int applymoveparent() throws MXException, RemoteException
	{
		app.getAppHandler();
		DataBean assetsDataBean = app.getDataBean("plustmsmv_PlanMassMoveTable");
		WOSetRemote woSet = (WOSetRemote) assetsDataBean.getMboSet();
		AssetMoveDfltSetRemote moveDefaults = (AssetMoveDfltSetRemote) getMboSet();
		woSet.applyAssetMoveDefaults(moveDefaults, "PARENT");
		assetsDataBean.refreshTable();
		sessionContext.queueRefreshEvent();
		return 1;
	}
	public int applymoveloc() throws MXException, RemoteException
	{
		app.getAppHandler();
		DataBean assetsDataBean = app.getDataBean("plustmsmv_PlanMassMoveTable");
		WOSetRemote woSet = (WOSetRemote) assetsDataBean.getMboSet();
		AssetMoveDfltSetRemote moveDefaults = (AssetMoveDfltSetRemote) getMboSet();
		woSet.applyAssetMoveDefaults(moveDefaults, "LOCATION");
		assetsDataBean.refreshTable();
		sessionContext.queueRefreshEvent();
		return 1;
	}
	public int applymovebin() throws MXException, RemoteException
	{
		app.getAppHandler();
		DataBean assetsDataBean = app.getDataBean("plustmsmv_PlanMassMoveTable");
		WOSetRemote woSet = (WOSetRemote) assetsDataBean.getMboSet();
		AssetMoveDfltSetRemote moveDefaults = (AssetMoveDfltSetRemote) getMboSet();
		woSet.applyAssetMoveDefaults(moveDefaults, "BIN");
		assetsDataBean.refreshTable();
		sessionContext.queueRefreshEvent();
		return 1;
	}
	
	/**
	 * Clears the move defaults from the table set and saves, then sends dialogok even when the
	 * save threw, after its message has been shown.
	 */
	public int SAVEPLANASSETDATA() throws MXException, RemoteException
	{
		DataBean appBean = app.getAppBean();
		try{
			DataBean assetsDataBean = app.getDataBean("plustmsmv_PlanMassMoveTable");
			WOSetRemote woSet = (WOSetRemote) assetsDataBean.getMboSet();
			woSet.clearMoveAssetFieldsDefault();
			appBean.save();
		}catch(MXException mxe)
		{
			Utility.showMessageBox(sessionContext.getCurrentEvent(), mxe);
		}
		Utility.sendEvent(new WebClientEvent("dialogok", app.getCurrentPageId(),
                null, sessionContext));
		return 1;
	}
	
	/**
	 * Saves without clearing the move defaults and sends no dialog event.
	 */
	public int SAVEPLANASSETDATAONLY() throws MXException, RemoteException
	{
		DataBean appBean = app.getAppBean();
		try{
			appBean.save();
		}catch(MXException mxe)
		{
			Utility.showMessageBox(sessionContext.getCurrentEvent(), mxe);
		}
		sessionContext.queueRefreshEvent();
		return 1;
	}
	
	/**
	 * The first save stores pending edits before moveAllAssets and the second stores its changes;
	 * an error at any step is shown and skips the steps after it.
	 */
	public int MOVEALLASSETS() throws MXException, RemoteException
	{
		DataBean appBean = app.getAppBean();
		try{
			appBean.save();
			WORemote wo = (WORemote) appBean.getMbo();
			wo.moveAllAssets();		
			appBean.save();
		}catch(MXException mxe)
		{
				Utility.showMessageBox(sessionContext.getCurrentEvent(), mxe);
		}
		sessionContext.queueRefreshEvent();
		return 1;
	}

	/**
	 * Same save, act, save order as MOVEALLASSETS, with modifyAllAssetLocationAttributes as the
	 * act.
	 */
	public int MODIFYALLATTRIBUTES() throws MXException, RemoteException
	{
		DataBean appBean = app.getAppBean();
		try{
			appBean.save();
			WORemote wo = (WORemote) appBean.getMbo();
			wo.modifyAllAssetLocationAttributes();		
			appBean.save();
		}catch(MXException mxe)
		{
			Utility.showMessageBox(sessionContext.getCurrentEvent(), mxe);
		}
		sessionContext.queueRefreshEvent();
		return 1;
	}

	public int MOVEANDMODIFYALLASSETS() throws MXException, RemoteException
	{
		//check the message box answer
		DataBean appBean = app.getAppBean();
		WORemote wo = (WORemote) appBean.getMbo();
		WebClientEvent event = sessionContext.getCurrentEvent();
		int msgRet = event.getMessageReturn();
			// A negative message return runs the combined path: clear the defaults, save, reload
			// the work order and call moveModifyAssets; errors on this path are not caught and
			// reach the caller.
			if (msgRet < 0)
			{
				DataBean assetsDataBean = app.getDataBean("plustmsmv_PlanMassMoveTable");
				WOSetRemote woSet = (WOSetRemote) assetsDataBean.getMboSet();
				woSet.clearMoveAssetFieldsDefault();
				appBean.save();
				//refresh the wo, now we know the auto attr has been saved.
				int row = appBean.getCurrentRow();
				// reset reloads the bean's set, so the row index taken beforehand is restored and
				// wo is fetched again so it reflects what the save stored.
				appBean.reset();
				appBean.setCurrentRow(row);
				wo = (WORemote) appBean.getMbo();
				wo.moveModifyAssets();		
				appBean.save();
			}
			else if (msgRet == 8)
			{
				// A return of 8 runs move and modify as two saved steps, reloading the work order
				// between them; an error is shown instead of propagating.
				try
				{					
					wo.moveAllAssets();
					appBean.save();
					//refresh the wo, now we know the auto attr has been saved.
					int row = appBean.getCurrentRow();
					appBean.reset();
					appBean.setCurrentRow(row);
					wo = (WORemote) appBean.getMbo();
					wo.modifyAllAssetLocationAttributes();		
					appBean.save();
				}
				catch(MXException mxe)
				{
						Utility.showMessageBox(sessionContext.getCurrentEvent(), mxe);
				}
				//Don't give option to move again.
				event.setMessageReturn(-1);
			}
			else if (msgRet == 16)
			{
				// A return of 16 clears the answer and returns without the dialogclose event the
				// other paths send.
				event.setMessageReturn(-1);
				return 1;
			}
			Utility.sendEvent(new WebClientEvent("dialogclose", app.getCurrentPageId(),
                    null, sessionContext));
		return 1;
	}
}
