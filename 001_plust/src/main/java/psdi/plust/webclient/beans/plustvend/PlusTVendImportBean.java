package psdi.plust.webclient.beans.plustvend;

import java.rmi.RemoteException;
import java.util.HashSet;

import psdi.mbo.MboConstants;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.plust.app.site.PlusTOrganizationRemote;
import psdi.server.MXServer;
import psdi.util.MXApplicationException;
import psdi.util.MXException;
import psdi.webclient.system.beans.DataBean;
import psdi.webclient.system.controller.Utility;
import psdi.webclient.system.controller.WebClientEvent;

/**
 * Processing Bean for the Vendor Import process, being called from the
 * Organization table.
 *
 */
public class PlusTVendImportBean extends DataBean
{
	// Columns which may be overridden.
	private HashSet overridableCols = new HashSet();
	
	// Initialize the integer array for counting the number of records imported successfully:
	// 0 is Vendors; 1 is MEter Readings.
	private long[] counters = new long[2];
	
	
	// Default constructor: Initialize overridableCols fields (basic PlusTVend set)
	public PlusTVendImportBean () 
	{
		overridableCols.add("LOCATION");
		overridableCols.add("GLACCOUNT");
		overridableCols.add("COMPANY");
	}  // End of default constructor
	
	
	/**
	 * Initialization of bean and SQL statement. Execute super class to initialize. In this step,
	 * restrict the set to the insert organization and set the field flags on the org record.
	 * 
	 * @exception MXException
	 * @exception RemoteException
	 */
	protected void initialize()
	throws MXException, RemoteException
	{
		 // For an ORGANIZATION set, the where clause is narrowed to the insert organization from
		 // the zombie's profile, so getMbo(0) below is that organization.
		 MboSetRemote orgSet = super.getMboSet();
		 PlusTOrganizationRemote org = null ;
		 if (orgSet.getName().equals("ORGANIZATION")) {
			 StringBuffer sb = new StringBuffer();
			 sb.append("orgid = '");
			 sb.append(orgSet.getZombie().getInsertOrganization());
			 sb.append("'");
			 orgSet.setUserWhere(sb.toString());
		 }
		 // On an empty set no field flags are set.
		 if (!orgSet.isEmpty()) {
			 org = (PlusTOrganizationRemote)orgSet.getMbo(0);
			 // The REQUIRED flag goes on plusttemplatename and the READONLY flag on plustmetersiteid, before
			 // super.initialize().
			 org.setFieldFlag("plusttemplatename", MboConstants.REQUIRED, true);
			 org.setFieldFlag("plustmetersiteid", MboConstants.READONLY, true);	
		 }
		 
		super.initialize();
	}  // End of initialize()
	

	/**
	 * Main method: Entry point from business objects or application.
	 * 
	 * @exception MXException
	 * @exception RemoteException
	 */	
	public synchronized int importData()
	throws MXException, RemoteException
	{		
		// validate() throws before any question or import when the attachment is missing or
		// neither import is selected.
		this.validate();
		
		// Warn if the length of source columns is longer than the target 
		// columns.
	    boolean columnsChanged = this.checkColumnChange();
	    
	    if(columnsChanged)
	    {
	    	// check the answer to the column change question
	    	WebClientEvent event = sessionContext.getCurrentEvent();
	         	    // A negative return means the question has not been answered yet, so the
	         	    // columnChange message is raised. Only a return of 8 proceeds; any other
	         	    // answer returns without importing.
	         	    int msgRet = event.getMessageReturn();
	         	    if(msgRet < 0)
	         	    {
	         	      throw new MXApplicationException("plustvend", "columnChange");
	         	    }
	         	    else if(msgRet == 8)
	         	    {
	         	    	executeImport();
	         	    }
	    }
	    else
	    {
	    	executeImport();
	    }

		// Always returns 1, whether the import ran or not.
		return 1;
	}  // End of importData()
	
	
	public void executeImport()
	throws MXException, RemoteException 
	{
		// When plustasync is set, the import runs on a separate thread and the dialog closes at
		// once. No count warnings are shown on this path.
		boolean async = getMbo().getBoolean("plustasync");	    
   	    if(async)
   	    {
   	    	// The thread imports through the same organization mbo and writes this bean's counters
   	    	// field.
   	    	Runnable asyncProcess = new AsyncProcess(this.getMbo());
   	    	(new Thread(asyncProcess)).start();
   	    	
   	    	this.sessionContext.queueEvent(new WebClientEvent(
   	    			"dialogclose", "plustimportreading", null, sessionContext));
   	    }
   	    else
   	    {
   	    	importLongOp();   	
   	    } // end if()
		
	} // End executeImport()
	
	/**
	 * Runs the import as a long operation and reports the results when it has completed.
	 * 
	 * @throws MXException
	 * @throws RemoteException
	 */
	public void importLongOp()
	throws MXException, RemoteException
	{  
		// counters is a field because the import runs in the long-op pass and the results are read
		// in a later pass, after haslongOpCompleted().
		if (sessionContext.runLongOp(this, "importLongOp"))
		{
			PlusTOrganizationRemote organization = (PlusTOrganizationRemote) this.getMbo();
	   	 
	   	    // Index 0 counts imported vendors, index 1 imported meter readings.
	   	    this.counters = organization.importData();		
	
		}  // End of if()
		
		if (sessionContext.haslongOpCompleted())
		{
			// only display the counts of imported items if larger than zero
			if (this.counters[0] > 0)
			{
				// Messages and bulletins appear only for counts above zero. For example, {12, 0}
				// shows only the vendor message and posts only VENDORIMPORTED.
				Utility.addMXWarnings (sessionContext, new MXException[] {new MXApplicationException (
						"plustvend", "importedVendorSuccess", new Object[] { new Long (this.counters[0])})});
			  // Fire off the vendor imported bulletin.
			  MXServer.getBulletinBoard().post("VENDORIMPORTED", sessionContext.getUserInfo());
			} // end if()
			
			if (this.counters[1] > 0)
			{
				Utility.addMXWarnings (sessionContext, new MXException[] {new MXApplicationException (
						"plustvend", "importedMeterSuccess", new Object[] { new Long (this.counters[1])})});
				//Fire off the meter imported bulletin.
				MXServer.getBulletinBoard().post("METERIMPORTED", sessionContext.getUserInfo());
			}  // End of if()

			// save() runs even when nothing was imported, unlike the asynchronous path.
			save();
			
			// Refresh the vendor import org fields of the calling app, if any post has been made.
			if (MXServer.getBulletinBoard().isPosted("VENDORIMPORTED", sessionContext.getUserInfo()) || 
					MXServer.getBulletinBoard().isPosted("METERIMPORTED", sessionContext.getUserInfo()))
			{
				// The reload also fires on bulletins posted earlier in the session, for example by
				// the delete or edit beans.
				PlusTVendAppBean vendorImpApp = (PlusTVendAppBean)app.getAppBean();
				vendorImpApp.loadOrganizationFields();
			}
			
			sessionContext.queueEvent(new WebClientEvent (
					"dialogclose", "plustimportreading", null, sessionContext));
			sessionContext.queueRefreshEvent();
			
		}
	}  // End of importLongOp()
	
	
	/**
	 * Validation of fields before actual processing.
	 * @exception psdi.util.MXException
	 */
	public void validate()
	throws MXException, RemoteException
	{
		super.validate();
		
		if(!this.mboSetRemote.isEmpty())
		{
			// The first organization record must carry at least one attachment, the file to
			// import.
			MboSetRemote docLinkMboSet = mboSetRemote.getMbo(0).getMboSet("DOCLINKS");
			if(docLinkMboSet.isEmpty())
			{
				throw new MXApplicationException("plustvend", "attachmentRequired");
			}  // end if ()
		}  // end if ()
		// At least one of plustvendimport and plustmtrimport must be set.
		if(!this.mboSetRemote.getMbo(0).getBoolean("plustvendimport") && !this.mboSetRemote.getMbo(0).getBoolean("plustmtrimport"))
		{
			throw new MXApplicationException("plustvend", "importProcessRequired");
		}  // end if ()		
		
	}  // End of validate()
	
	
	/**
	 * Check for value differences that indicate a different data mapping required.
	 * Checks the vendor columns and, if no change was found, the meter columns.
	 * @return boolean
	 * @throws MXException
	 */
	protected boolean checkColumnChange()
	throws MXException, RemoteException
	{
		boolean ret = false;
		
		// Each row holds the source object, source attribute, staging object and staging
		// attribute, in that order, as read by checkColumnChange(columns).
		String columnsVendor[][] = {
				{ "SITE", "SITEID", "PLUSTVEND", "SITEID" }, 
				{ "COMPANIES", "COMPANY", "PLUSTVEND", "COMPANY" }, 
				{ "ITEM", "ITEMNUM", "PLUSTVEND", "ITEM" }, 
				{ "CHARTOFACCOUNTS", "GLACCOUNT", "PLUSTVEND", "GLACCOUNT" }, 
				{ "ASSET", "ASSETNUM", "PLUSTVEND", "ASSETNUM" },
				{ "LOCATIONS", "LOCATION", "PLUSTVEND", "LOCATION" }, 				
				{ "INVENTORY", "VENDORINVOICENUM", "PLUSTVEND", "VENDORINV" }, 
				{ "INVENTORY", "BIN", "PLUSTVEND", "BIN" }, 
				{ "INVLOT", "LOTNUM", "PLUSTVEND", "LOTNUM" }
				};
		
		// columns for the meter reading import
		String columnsMeter[][] = {
				{"ASSET","ASSETNUM", "PLUSTMTRIMP", "ASSETNUM"},
				{"ITEM", "ITEMNUM", "PLUSTMTRIMP", "METERITEM"},
				{"METERREADING", "REASON", "PLUSTMTRIMP", "REASON"}
        };
		// Vendor columns are checked only when plustvendimport is set. Meter columns are checked
		// only when plustmtrimport is set and no vendor column was shorter.
		if (this.mboSetRemote.getMbo().getBoolean("plustvendimport"))
			ret = this.checkColumnChange(columnsVendor);
		
		if (this.mboSetRemote.getMbo().getBoolean("plustmtrimport") && !ret)
			ret = this.checkColumnChange(columnsMeter);
		
		return ret;
	}  // End of checkColumnChange()
	
	
	/**
	 * Helper method to compare the column lengths given by a two-dimensional array
	 * using two mbosets.  Relies on the 2D array [] [] format from checkColumnChange()
	 * @param columns
	 * @return
	 * @throws MXException
	 * @throws RemoteException
	 */
	protected boolean checkColumnChange(String columns[][])
	throws MXException, RemoteException
	{
		boolean ret = false;
		
		if(columns != null)
		{
			for(int cntCol = 0; cntCol < columns.length; cntCol++)
			{
				String colCheck[] = columns[cntCol];
				// Lengths are read from MAXATTRIBUTE through the relationship names $ORIGCOL and
				// $LIKECOL.
				MboSetRemote origAttribute = this.mboSetRemote.getMbo(0).getMboSet("$ORIGCOL", "maxattribute", 
						"objectname = '" + colCheck[0] + "' and attributename = '" + colCheck[1] + "'");
				MboSetRemote likeAttribute = this.mboSetRemote.getMbo(0).getMboSet("$LIKECOL", "maxattribute", 
						"objectname = '" + colCheck[2] + "' and attributename = '" + colCheck[3] + "'");
				// A pair with no MAXATTRIBUTE row on either side is skipped.
				if(!origAttribute.isEmpty() && !likeAttribute.isEmpty())
				{
					// Stops at the first staging column shorter than its source. For example, a
					// staging length of 20 against a source length of 30 returns true.
					if(likeAttribute.getMbo(0).getInt("length") < origAttribute.getMbo(0).getInt("length"))
					{
						ret = true;
						break;
					}  // end if ()
				}  // end if ()				
			}  // end for()
		}  // end if ()		
		return ret;
	}  // End of checkColumnChange(columns)	
	

    // Inner helper class, implementing Runnable for asynchronous processing.
    protected class AsyncProcess implements Runnable 
    {
    	private MboRemote orgMbo;
    	
    	protected AsyncProcess(MboRemote orgMbo) 
    	{
    		this.orgMbo = orgMbo;    		
    	} // End of constructor
    	
    	/**
    	 * Exceptions are only printed to the console; the user gets no message from this thread.
    	 */
    	public void run()
    	{
    		
    		try 
    		{
    			PlusTOrganizationRemote organization = (PlusTOrganizationRemote) this.orgMbo;
    			counters = organization.importData();
	   			if (counters[0] > 0)
	   			{
	   			  // Fire off the vendor imported bulletin.
	   			  MXServer.getBulletinBoard().post("VENDORIMPORTED", sessionContext.getUserInfo());
	   			} // end if()
	   			
	   			if (counters[1] > 0)
	   			{
	   				//Fire off the meter imported bulletin.
	   				MXServer.getBulletinBoard().post("METERIMPORTED", sessionContext.getUserInfo());
	   			}  // End of if()
	   			
	   			// Only fire off the save() method if anything has been imported and hence been changed.
	   			if (counters[0] > 0 || counters[1] > 0 )
	   			{
	   				// Saves only when something was imported. For example, {0, 0} skips the save.
	   				save (organization);
	   			}				
    		}  // End of try ()
    		catch (MXException mxe)
    		{
    			mxe.printStackTrace();
    		}
    		catch (Throwable t)
    		{
    			t.printStackTrace();
    		}
    		
    	} // End of run();
    	
    }  // End of AsyncProcess
	
	
	/**
	 * Helper class, accumulate the values of imported records.
	 *
	 */
	protected class Counter
	{
		/**
		 * Nothing bounds these counts; decrements can take them below zero.
		 */
		private long internalVendorCounter;
		private long internalMeterCounter;
		
		public void incrementVendor ()
		{
			this.internalVendorCounter++;
		} // end incrementVendor;
		
		public void incrementMeter ()
		{
			this.internalMeterCounter++;
		}
		
		public void decrementVendor ()
		{
			this.internalVendorCounter--;
		}
		
		public void decrementMeter ()
		{
			this.internalMeterCounter--;
		}
		
		public long getVendorCounter ()
		{
			return this.internalVendorCounter;
		} // End getVendorCounter()
		
		public long getMeterCounter ()
		{
			return this.internalMeterCounter;
		} // End getMeterCounter()
		
	}  // End of inner class Counter
	
	
}  // End of class PlusTVendImportBean
