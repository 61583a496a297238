/*
 * Mass-updates license records for assets. Initialization builds the license query from the
 * current asset on a record tab, or from all result rows on the list tab, and saves it as the
 * baseline QBE. Each apply action copies one field from the plustlic_massupdate_datasrc record
 * onto every license in the set. Execute can clear application dates, then runs the inherited
 * execute and resets licenses_table.
 */
package psdi.plust.webclient.beans.plustasset;

import java.rmi.RemoteException;
import java.util.Date;

import psdi.mbo.MboConstants;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.util.MXException;
import psdi.webclient.system.beans.DataBean;

public class PlusTUpdateLicensesBean extends DataBean {

	public PlusTUpdateLicensesBean() {
	}
	
	 public  void initialize() throws MXException, java.rmi.RemoteException
     {
        // Always reset the license query before initializing
    	
    	resetLicenses();
        super.initialize();
     }
	 

     protected void resetLicenses() throws MXException, java.rmi.RemoteException
     {
        // On a record tab the query matches the current asset's assetnum and siteid. On the list
        // tab every result row is selected so the whole result set becomes the assetnum condition,
        // and the site comes from the user's insert site.
        if (!app.onListTab()) 
        {  
        	setQbe("assetnum", app.getAppBean().getString("assetnum"));
        	setQbe("siteid", app.getAppBean().getString("siteid"));
        }
        else
        {
	        MboSetRemote assetSet = app.getResultsBean().getMboSet();
	        assetSet.selectAll(); 
	        setQbe("assetnum", assetSet);
	        setQbe("siteid", getMXSession().getProfile().getInsertSite());
     	}
	     
     	// Saving these QBE values as the baseline lets resetthisqbe return to them, and exact
     	// matching is turned on for them.
     	saveCurrentQbeSettings(true);
     	setQbeExactMatch(true);
     }
     
	/**
	 * Re-runs the query with whatever QBE the user entered and repaints the page.
	 */
	public int applyqbe() throws MXException, java.rmi.RemoteException
	{
		   reset();
           sessionContext.queueRefreshEvent();
		   return 1;
	}
	
	/**
	 * Drops the user's QBE changes by restoring the saved baseline before re-querying.
	 */
	public int resetthisqbe() throws MXException, java.rmi.RemoteException
	{
		 restoreSavedQbeSettings();
         reset();
         sessionContext.queueRefreshEvent();
		 return 1;
	}
	


	
	
	
	/**
	 * Copies the mass-update record's start date onto every license, e.g. one date set for 20
	 * listed licenses gives all 20 that date. The values stay unsaved until execute, and nothing
	 * changes when no mass-update record exists.
	 */
	public int applystartdate()throws MXException,java.rmi.RemoteException	{
		
		MboSetRemote licenses = this.getMboSet();
		MboRemote updateLicense = app.getDataBean("plustlic_massupdate_datasrc").getMbo();
		
		if (updateLicense != null) {
			Date startDate = updateLicense.getDate("startdate");
			
			// moveFirst and moveNext walk the set until null, so an empty set is left unchanged.
			for (MboRemote license = licenses.moveFirst(); license != null; license = licenses.moveNext()) {
	            license.setValue("startdate", startDate);
	        }
		}
		
		refreshTable();
		sessionContext.queueRefreshEvent();
		return 1;
	}	
	
		
		public int applyenddate()throws MXException,java.rmi.RemoteException 
		{
			MboSetRemote licenses = this.getMboSet();
			MboRemote updateLicense = app.getDataBean("plustlic_massupdate_datasrc").getMbo();
			
			if (updateLicense != null) {
				Date endDate = updateLicense.getDate("enddate");
				
				for (MboRemote license = licenses.moveFirst(); license != null; license = licenses.moveNext()) {
		            license.setValue("enddate",
			                  endDate);
		        }
			}
			
			refreshTable();
			sessionContext.queueRefreshEvent();
			return 1;
		}	
	
		public int applyapplicationdate()throws MXException,java.rmi.RemoteException 
		{		
			MboSetRemote licenses = this.getMboSet();
			MboRemote updateLicense = app.getDataBean("plustlic_massupdate_datasrc").getMbo();
			
			if (updateLicense != null) {
				Date applicationDate = updateLicense.getDate("applicationdate");
				
				for (MboRemote license = licenses.moveFirst(); license != null; license = licenses.moveNext()) {
		            // Application date and license number are set with NOACCESSCHECK, unlike the other
		            // copied fields.
		            license.setValue("applicationdate",
			                  applicationDate,MboConstants.NOACCESSCHECK);
		        }
			}
			
			refreshTable();
			sessionContext.queueRefreshEvent();
			return 1;
		}	
	
		public int applyauthority() throws MXException,java.rmi.RemoteException 
		{
			MboSetRemote licenses = this.getMboSet();
			MboRemote updateLicense = app.getDataBean("plustlic_massupdate_datasrc").getMbo();
			
			if (updateLicense != null) {
				String authority = updateLicense.getString("authority");
				
				for (MboRemote license = licenses.moveFirst(); license != null; license = licenses.moveNext()) {
		            license.setValue("authority", authority);
		        }
			}
			
			refreshTable();
			sessionContext.queueRefreshEvent();
			return 1;			
		}	

	    /**
	     * Cost is read as a double and written the same way to each license.
	     */
	    public int applycost()
	        throws MXException, java.rmi.RemoteException
	    {
			MboSetRemote licenses = this.getMboSet();
			MboRemote updateLicense = app.getDataBean("plustlic_massupdate_datasrc").getMbo();
			
			if (updateLicense != null) {
				double cost = updateLicense.getDouble("cost");
				
				for (MboRemote license = licenses.moveFirst(); license != null; license = licenses.moveNext()) {
		            license.setValue("cost", cost);
		        }
			}
				
			refreshTable();
		    sessionContext.queueRefreshEvent();
		    return 1;
	    }
	    
	    public int applylicensenum()
        throws MXException, java.rmi.RemoteException
		    {
				MboSetRemote licenses = this.getMboSet();
				MboRemote updateLicense = app.getDataBean("plustlic_massupdate_datasrc").getMbo();
				
				if (updateLicense != null) {
					String licenseNum = updateLicense.getString("licensenum");
					
					for (MboRemote license = licenses.moveFirst(); license != null; license = licenses.moveNext()) {
			            license.setValue("licensenum", licenseNum, MboConstants.NOACCESSCHECK);
			        }
				}
					
				refreshTable();
			    sessionContext.queueRefreshEvent();
			    return 1;
		    }
		
		/**
		 * The clearing runs before the inherited execute so the cleared dates are part of what it
		 * processes; an end date changed by applyenddate is one way a license passes the
		 * isModified test.
		 */
		public synchronized int execute()
        throws MXException, java.rmi.RemoteException
   		{
			// If requested, clear the application date on licenses whose end date was changed.
			MboRemote updateLicense = app.getDataBean("plustlic_massupdate_datasrc").getMbo();
			
			if (updateLicense != null && updateLicense.getBoolean("clearappdate")) {
				MboSetRemote licenses = this.getMboSet();
				
				for (MboRemote license = licenses.moveFirst(); license != null; license = licenses.moveNext()) {
		            if (license.isModified("enddate"))
		            	license.setValueNull("applicationdate", MboConstants.NOACCESSCHECK);
		        }				
			}
			
	   		int result = super.execute();		   		
	   		// licenses_table is re-queried after the inherited execute so it shows the stored
	   		// values.
	   		app.getDataBean("licenses_table").reset();
		    sessionContext.queueRefreshEvent();
	   		return result;
   		}	
}
