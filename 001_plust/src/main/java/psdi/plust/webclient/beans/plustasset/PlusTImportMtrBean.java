/*
 * Drives a meter-reading import dialog. Initialization limits the deletion and history tables to
 * the user's default site. importReadings collects the PLUSTMTRIMP rows that are not yet imported,
 * ordered per asset and meter, and imports them either on a background thread or as a long
 * operation that fills in the result counts. deleteSelReadings removes ticked rows from the
 * deletion table. When the vendor import bean backs plustmtrimp, the filter switches from site to
 * organization and a METERIMPORTED bulletin-board post follows the import.
 */
package psdi.plust.webclient.beans.plustasset;

import java.rmi.RemoteException;

import psdi.mbo.MboConstants;
import psdi.mbo.MboRemote;
import psdi.mbo.SqlFormat;
import psdi.plust.app.asset.PlusTMtrImpSetRemote;
import psdi.plust.app.asset.virtual.PlusTMtrImpResultsRemote;
import psdi.plust.webclient.beans.plustvend.PlusTVendImportMtrBean;
import psdi.server.MXServer;
import psdi.util.MXException;
import psdi.webclient.system.beans.DataBean;
import psdi.webclient.system.controller.WebClientEvent;

public class PlusTImportMtrBean extends DataBean {
	
	public PlusTImportMtrBean() {
		
	}
	
	protected void initialize() throws MXException,
			java.rmi.RemoteException  {
	
		DataBean delMtrImps = app.getDataBean("delmtrimp_table");
		DataBean viewMtrImps = app.getDataBean("mtrimpvw_table");

		// Both history tables are limited to the user's default site, read from the profile of
		// each set.
		if (delMtrImps != null){
			delMtrImps.setAppWhere("siteid = '"+delMtrImps.getMboSet().getProfile().getDefaultSite() + "'");
		}
		
		if (viewMtrImps != null){
			viewMtrImps.setAppWhere("siteid = '"+viewMtrImps.getMboSet().getProfile().getDefaultSite() + "'");
		}
		
		super.initialize();
	}

	public int importReadings() throws MXException,
		java.rmi.RemoteException 
	{		 
		PlusTMtrImpResultsRemote impResults = (PlusTMtrImpResultsRemote)getMbo();
		PlusTMtrImpSetRemote impMtrSet;
	
		DataBean dataBean = app.getDataBean("plustmtrimp");
		SqlFormat sqlFormat = null;
		
        // Vendor imports filter by the orgid of the application bean's first record and all others
        // by the user's insert site; both keep only rows with imported set to no.
        if (dataBean instanceof psdi.plust.webclient.beans.plustvend.PlusTVendImportMtrBean){
        	sqlFormat = new SqlFormat(impResults, "imported=:no and orgid=:1");
			sqlFormat.setObject(1, "PLUSTMTRIMP", "ORGID", app.getAppBean().getMboSet().getMbo(0).getString("orgid"));
		}else { 
			sqlFormat = new SqlFormat(impResults, "imported=:no and siteid=:1");
			sqlFormat.setObject(1, "PLUSTMTRIMP", "SITEID", impResults.getUserInfo().getInsertSite());
		}
		
		impMtrSet = (PlusTMtrImpSetRemote)impResults.getMboSet("$plustmtrimp", "PLUSTMTRIMP", sqlFormat.format());
		// Sorting by asset, meter and reading date feeds each meter's readings in date order;
		// reset re-runs the query with this order.
		impMtrSet.setOrderBy("assetnum asc, metername asc, meterreadingdate asc");
		impMtrSet.reset();
		
	    boolean async = impResults.getBoolean("async");
	    boolean ignoreWarns = impResults.getBoolean("ignorewarns");
	    
	    // In async mode the thread starts and a dialogok event closes the dialog at once, so no
	    // result counts are written and failures reach only the stack trace output.
	    if (async) {
	    	Runnable asyncProcess = new AsyncProcess(impMtrSet, ignoreWarns);
	    	new Thread(asyncProcess).start();
	        sessionContext.queueRefreshEvent();
	        sessionContext.queueEvent(new WebClientEvent("dialogok",
	            sessionContext.getCurrentPageId(), "", sessionContext));
	    	
	    	
	    } else {
	    	// The import itself runs only on the pass where runLongOp returns true; the refresh
	    	// below waits until haslongOpCompleted reports the operation done.
	    	if (sessionContext.runLongOp(this, "importReadings")) {
	    		impMtrSet.impMtrRdngs(impMtrSet, ignoreWarns);

	    		int warnings = impMtrSet.getImportWarnings();
	    		int errors = impMtrSet.getImportErrors();
	    		int total = impMtrSet.getTotalCount();

	    		impResults.setValue("totalimp",total);
	    		// Successes are what remains after errors and warnings, e.g. 10 rows with 2 errors
	    		// and 3 warnings record 5 successes.
	    		impResults.setValue("totalsuccess", (total - errors - warnings));
	    		impResults.setValue("totalerror", errors);
	    		impResults.setValue("totalwarn", warnings);
	    	}

	    	if (sessionContext.haslongOpCompleted()) {	    		
	    		dataBean = app.getDataBean("plustmtrimp");

	    		if (dataBean instanceof psdi.plust.webclient.beans.plustvend.PlusTVendImportMtrBean) {
	    			MXServer.getBulletinBoard().post("METERIMPORTED", sessionContext.getUserInfo());
	    		}

		    	fireDataChangedEvent();	    	
		        sessionContext.queueRefreshEvent();
	    	}    	
	    }
	    return 1;	
	}
	
	public int deleteSelReadings() throws MXException,
	java.rmi.RemoteException 
	{	
		DataBean impMeters = app.getDataBean("delmtrimp_table");				    
		PlusTMtrImpSetRemote impMtrSet = (PlusTMtrImpSetRemote) impMeters.getMboSet();

		// Selected rows are deleted without access checks; the one save after the loop commits
		// them together.
		for (int i = 0; i < impMtrSet.count(); i++) {
			MboRemote impMtr = impMtrSet.getMbo(i);
			if (impMtr.isSelected())
				impMtr.delete(MboConstants.NOACCESSCHECK);
		}

		impMtrSet.save();
		impMeters.refreshTable();
		sessionContext.queueRefreshEvent();
		
		return 1;
	}

	/**
	 * Runnable for the async path; as an inner class it reads app and sessionContext from the
	 * enclosing bean when the import finishes.
	 */
	class AsyncProcess implements Runnable {
    	
    	boolean ignoreWarns = false;
    	PlusTMtrImpSetRemote impMtrSet;
    	
    	
		
		public AsyncProcess(PlusTMtrImpSetRemote impMtrSet, boolean ignoreWarns) {
			this.ignoreWarns = ignoreWarns;
	    	this.impMtrSet = impMtrSet;
		}


		public void run() {
			try {
				impMtrSet.impMtrRdngs(impMtrSet, ignoreWarns);

				DataBean dataBean = app.getDataBean("plustmtrimp");
				
	    		if (dataBean instanceof psdi.plust.webclient.beans.plustvend.PlusTVendImportMtrBean) {
	    			MXServer.getBulletinBoard().post("METERIMPORTED", sessionContext.getUserInfo());
	    		}
				
			} catch (MXException mxe) {
				mxe.printStackTrace();
			} catch (Throwable t) {
				t.printStackTrace();
			}
		}

    	
    }
	
	
}
