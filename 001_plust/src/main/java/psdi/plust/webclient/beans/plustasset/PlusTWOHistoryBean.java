package psdi.plust.webclient.beans.plustasset;

import java.rmi.RemoteException;

import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.util.MXException;
import psdi.webclient.system.beans.DataBean;
import psdi.webclient.system.controller.Utility;

/**
 * Work order history table bean shown on the asset app.
 * Adjusts the istask where clause so that tasks are only listed when the
 * asset's plustincludewotasks flag is set.
 */
public class PlusTWOHistoryBean extends DataBean
{
	/**
	 * constructor
	 */
	public PlusTWOHistoryBean()
	{
	}
	
	 protected void initialize() throws MXException, RemoteException
	  {
	    super.initialize();
	    MboRemote asset = getParent().getMbo();
	    // The initial task filter follows the parent asset's plustincludewotasks flag.
	    refreshTable(asset.getBoolean("plustincludewotasks"));
	  }
	 
	public void refreshTable(boolean displayTasks) throws MXException	{

		try
		{
			MboSetRemote woSet = this.getMboSet();
			// remove any existing istask where clause
			String whereClause = woSet.getWhere();
			// Only the first "istask = :yes" or "istask = :no" is removed, and any "and" before it
			// is kept. For example, "siteid = :1 and istask = :no" becomes "siteid = :1 and ", so
			// no second "and" is added.
			whereClause = whereClause.replaceFirst("(istask = :)(yes|no)", "");
			
		    if(! displayTasks )
		    {
		    	if (!Utility.isNull(whereClause))
		    	{
		    		if (!whereClause.trim().endsWith("and"))
		    		{
		    			whereClause += "and ";	
		    		}
		    	}
		      whereClause += "istask = :no"; 
		    }
		    else
		    {
		    	// drop the "and" left behind by the removed istask clause
		    	whereClause = whereClause.replaceFirst("\\s+and\\s*$", " ");
		    }

			woSet.setWhere(whereClause);
			// The set is reset so the changed where clause takes effect before the table is
			// redrawn from row 0.
			woSet.reset();
			refreshTable();
			setCurrentRow(0);
			sessionContext.queueRefreshEvent();

		} catch (RemoteException e) {
			handleRemoteException(e);
		}
	}
	
	}
