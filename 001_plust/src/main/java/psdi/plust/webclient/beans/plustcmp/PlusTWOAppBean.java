/*
 * Application bean for campaign work orders, whose list is limited to one work type. initializeApp
 * adds a worktype condition from the set's getPlusTWORKTYPECMP to the app where clause of the
 * results bean and quick find. insert stamps each new record through setCMPWorktype. GENWORK runs
 * generation as a long operation in two passes, and SAVE sets statuses on work orders and PMs
 * linked to deleted wo_table rows before the inherited save.
 */
package psdi.plust.webclient.beans.plustcmp;

import java.rmi.RemoteException;

import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.mbo.SqlFormat;
import psdi.plust.app.workorder.PlusTWORemote;
import psdi.plust.app.workorder.PlusTWOSetRemote;
import psdi.util.MXApplicationException;
import psdi.util.MXException;
import psdi.util.MXSession;
import psdi.webclient.beans.workorder.WorkorderAppBean;
import psdi.webclient.system.beans.DataBean;
import psdi.webclient.system.controller.AppInstance;
import psdi.webclient.system.controller.ControlHandler;
import psdi.webclient.system.controller.Utility;
import psdi.webclient.system.controller.WebClientEvent;

public class PlusTWOAppBean extends WorkorderAppBean {

	@Override
	public void initializeApp() throws MXException, RemoteException {

		final PlusTWOSetRemote woSet = (PlusTWOSetRemote) getMboSet();
		MXSession s;
		try {
		s = getMXSession();
		// Without a session nothing is filtered and the inherited initialization is skipped.
		if(s == null){
			return;
		}
		
		// "and" is added only when an app where clause already exists; an empty appWhere yields
		// just the worktype condition.
		String where = appWhere.equals("") ? "" : " and ";
		final SqlFormat sqf = new SqlFormat(where + " worktype = :1");
		sqf.setObject(1, "WORKORDER", "WORKTYPE", woSet.getPlusTWORKTYPECMP());
		where = appWhere + sqf.format();
		if(resultsBean != null){
			resultsBean.setAppWhere(where);
			resultsBean.reset();
		}
		if(quickFindRemote != null){
			quickFindRemote.setAppWhere(where);
			quickFindRemote.reset();
		}		
		super.initializeApp();
		} catch (MXException e) {
			// A framework error here is shown to the user rather than thrown, which skips
			// super.initializeApp when it comes earlier.
			Utility.showMessageBox(sessionContext.getCurrentEvent(), e);
		}
	}

    public void initialize() throws MXException, RemoteException
    {
        // A null appWhere becomes an empty string before the inherited setup.
        if(appWhere == null)
            appWhere = "";
        super.initialize();
    }
    
	public int GENWORK() throws RemoteException, MXException {
		// Generation is refused while the set has unsaved changes or while the current record has
		// plustlock set.
		if(getMboSet().toBeSaved()) {
			throw new MXApplicationException("plustworkorder","saveWOFirst");
		}
		if(getMboSet().getMbo().getBoolean("plustlock")) {
			throw new MXApplicationException("plustworkorder","genWorkNotAllowed");
		}
		WebClientEvent currentEvent = sessionContext.getCurrentEvent();
		ControlHandler control = sessionContext.getCurrentEventHandler();
		DataBean bean = Utility.getDataSource(sessionContext,control);
		if (bean != null) {
			try {
				// On the first pass the e-signature check runs and the event goes to runLongOp;
				// when the long operation is under way, this branch generates the work, saves and
				// reports generatework.
				if (sessionContext.haslongOpStarted()) {
					//Re-executing Gen Work
					DataBean appBean = Utility.getDataSource(sessionContext, app.getAppHandler());
					PlusTWORemote workorderMbo = (PlusTWORemote) getMbo();
					// The assets passed to plusTGenerateWork come from the PLUSTPLUSTWOASSET
					// relation of the app handler's record.
					MboSetRemote woasset = appBean.getMbo().getMboSet("PLUSTPLUSTWOASSET");
					workorderMbo.plusTGenerateWork(woasset);
					save();
					Utility.showMessageBox(sessionContext.getCurrentEvent(), new MXApplicationException("plustworkorder","generatework"));
					sessionContext.queueRefreshEvent();
					return 1;
				} else {	
					bean.checkESigAuthenticated(control.getId());
					sessionContext.runLongOp(bean, currentEvent);
					return 2;
				}
			} catch (MXException e) {
				Utility.showMessageBox(currentEvent, e);
				return 2;
			}
		}
		return 2; 
	}
	
	public void copyAssetsToPlusWO() throws RemoteException, MXException {
		AppInstance appInstance = sessionContext.getCurrentApp();
		PlusTWORemote workorderMbo = (PlusTWORemote) getMbo();
		workorderMbo.copyAssetsToPlusTWO();
		sessionContext.queueRefreshEvent();

		final DataBean resultrtstp =  appInstance.getDataBean("wo_table");
		// wo_table is reloaded after the copy so the table shows the record's current rows.
		resultrtstp.reloadTable();
	}
	
	// For removed rows, cancel the related work order and deactivate the related PMs before saving.
	public int SAVE() throws MXException, RemoteException {
		AppInstance app = sessionContext.getCurrentApp();
		DataBean resultworkpackage = app.getDataBean("wo_table");
		if(!resultworkpackage.isEmpty()){ 
			// Only rows marked for deletion change: a linked child work order is set to CAN, and a
			// linked PM or child PM is set to INACTIVE, through the relation named in each
			// attribute path, with access modifier 11L.
			for(int i = 0;i < resultworkpackage.count();++i){
				MboRemote woAsset = resultworkpackage.getMbo(i);
				if(woAsset.toBeDeleted()){
					if(!woAsset.isNull("childwonum")){
						woAsset.setValue("PLUSTWORKORDER.STATUS", "CAN",11L);
					}
					if(!woAsset.isNull("pmnum")){
						woAsset.setValue("PLUSTPM.STATUS", "INACTIVE",11L);
					}
					if(!woAsset.isNull("childpmnum")){
						woAsset.setValue("PLUSTPMCHILD.STATUS", "INACTIVE",11L);
					}
				}
			}
		}
				
		return super.SAVE();        
	}
	
    public synchronized void insert() throws MXException, RemoteException
    {
        super.insert();
        final PlusTWORemote campaign = (PlusTWORemote)getMbo();
        // The new record gets its work type from setCMPWorktype after the inherited insert has
        // created it.
        campaign.setCMPWorktype();        
    }
}
