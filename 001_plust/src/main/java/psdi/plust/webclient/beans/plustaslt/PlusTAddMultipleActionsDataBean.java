/*
 * Limits a multi-select find dialog to records of the main record's site. It also copies the
 * assets or locations listed in the dialog tables into the stops of the main record's route. After
 * each copy, the stop table is redrawn.
 */
package psdi.plust.webclient.beans.plustaslt;

import java.rmi.RemoteException;

import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.mbo.SqlFormat;
import psdi.plust.app.route.PlusTRouteRemote;
import psdi.plust.webclient.beans.common.PlusTFindDialogMultiSelBean;
import psdi.util.MXException;
import psdi.webclient.system.beans.DataBean;

public class PlusTAddMultipleActionsDataBean extends
		PlusTFindDialogMultiSelBean {

	protected void initialize() throws MXException, RemoteException {

		MboRemote mainMbo = app.getAppBean().getMbo();
		SqlFormat sql = null;
		if (mainMbo != null) {
			// filter by the site of the main record
				sql = new SqlFormat("siteid = :1");
				// The site value is bound with the SITE.SITEID type, so the formatter quotes it as
				// that attribute requires.
				sql.setObject(1, "SITE", "SITEID", mainMbo.getString("siteid"));
		} else {
			// "1=2" is never true, so with no main record the dialog lists nothing.
			sql = new SqlFormat("1=2");// this should return no rows
		}
		// The where clause is set before super.initialize so the first fetch already uses it.
		setAppWhere(sql.format());

		super.initialize();
	}

	public void copyAssetsToRouteStopSet() throws MXException, RemoteException {
		PlusTRouteRemote plusRoute = (PlusTRouteRemote) app.getDataBean(
				"MAINRECORD").getMboSet().getMbo();
		DataBean resultassetquery = app.getDataBean("addassets_table");
		MboSetRemote assetSet = resultassetquery.getMboSet();

		plusRoute.copyAssetsToRouteStopSet(assetSet);

		// A refresh is queued and the stop table reloaded so the stops created by the copy show
		// without reopening the record.
		sessionContext.queueRefreshEvent();
		DataBean resultrtstp = app.getDataBean("main_routestop_table");
		resultrtstp.refreshTable();
	}

	public void copyLocsToRouteStopSet() throws MXException, RemoteException {

		PlusTRouteRemote plusRoute = (PlusTRouteRemote) app.getDataBean(
				"MAINRECORD").getMboSet().getMbo();
		DataBean resultassetquery = app.getDataBean("addassetsloc_table");
		MboSetRemote locSet = resultassetquery.getMboSet();

		plusRoute.copyLocsToRouteStopSet(locSet);

		sessionContext.queueRefreshEvent();
		DataBean resultrtstp = app.getDataBean("main_routestop_table");
		resultrtstp.refreshTable();
	}

}
