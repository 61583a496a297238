/*
 * Lookup bean that lists routes of the app record's site so one can be chosen as a work order's
 * asset list. Opening the bean clears plustassetlist on the main record, and choosing a row writes
 * that route's route value there; both steps refresh the main table. getMboSet limits the routes
 * to the app record's siteid each time the set is requested.
 */
package psdi.plust.webclient.beans.plustcmp;

import java.rmi.RemoteException;

import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.mbo.SqlFormat;
import psdi.plust.app.route.PlusTRouteRemote;
import psdi.plust.app.workorder.PlusTWORemote;
import psdi.plust.app.workorder.PlusTWOSetRemote;
import psdi.util.MXException;
import psdi.webclient.system.beans.DataBean;
import psdi.webclient.system.controller.AppInstance;
import psdi.webclient.system.controller.WebClientEvent;

public class PlusTSelectAssetListDataBean extends DataBean {
	
	/**
	 * Copies the route of the clicked row into plustassetlist of the current main record and redraws
	 * that table.
	 */
	public int selectrecord() throws MXException, RemoteException {
		WebClientEvent event = sessionContext.getCurrentEvent();
		// The row index comes from the click event, so the route taken is the clicked one even
		// when another row is current.
		int row = getRowIndexFromEvent(event);		
		PlusTRouteRemote mboRoute = (PlusTRouteRemote)this.getMbo(row);
		AppInstance app = sessionContext.getCurrentApp();
		DataBean resultwoquery = app.getDataBean("MAINRECORD");
		PlusTWOSetRemote woSet = (PlusTWOSetRemote)resultwoquery.getMboSet();		
		PlusTWORemote wo = (PlusTWORemote)woSet.getMbo();
		wo.setValue("plustassetlist", mboRoute.getString("route"));
		resultwoquery.refreshTable();	
		sessionContext.queueRefreshEvent();
		return 1;
	}
	
	protected void initialize() throws MXException, RemoteException {		
		AppInstance app = sessionContext.getCurrentApp();
		DataBean resultwoquery = app.getDataBean("MAINRECORD");
		PlusTWOSetRemote woSet = (PlusTWOSetRemote)resultwoquery.getMboSet();		
		PlusTWORemote wo = (PlusTWORemote)woSet.getMbo();
		// Clearing the field first means that closing the lookup without a choice leaves
		// plustassetlist empty.
		wo.setValue("plustassetlist", "");
		resultwoquery.refreshTable();	
		sessionContext.queueRefreshEvent();
		super.initialize();

	}
	
	public MboSetRemote getMboSet() throws MXException, RemoteException {		
		MboSetRemote mboSet = super.getMboSet();
		if (mboSet != null) {
			DataBean appBean = app.getAppBean();
			MboRemote campaign = appBean.getMbo();
			SqlFormat sqf = new SqlFormat("siteid = :1");
			sqf.setObject(1, "WORKORDER", "SITEID", campaign.getString("siteid"));
			// The site is bound through SqlFormat with WORKORDER.SITEID typing, and the set is
			// reset so the new where clause takes effect; this repeats on every call.
			mboSet.setWhere(sqf.format());
			mboSet.reset();
		}
			
		return mboSet;
	}	
}
