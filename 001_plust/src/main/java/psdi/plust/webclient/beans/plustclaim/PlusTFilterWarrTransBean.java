/*
 * Multiselect list bean that preloads a work-order filter. initialize registers a sub-query that
 * ORs refwonum and parentwonum, then filters on the app's current work order, using its parent
 * when the record is a task. setQbe copies any refwonum filter onto parentwonum, so the sub-query
 * matches either column. applyqbe and clearthisqbe store the filter settings, reset the set and
 * queue a refresh.
 */
package psdi.plust.webclient.beans.plustclaim;

import java.rmi.RemoteException;

import psdi.mbo.MboRemote;
import psdi.util.MXException;
import psdi.webclient.system.beans.MultiselectDataBean;

public class PlusTFilterWarrTransBean extends MultiselectDataBean
{	
	
	protected void initialize() throws MXException, RemoteException 
	{
		MboRemote mboFilter = app.getAppBean().getMbo();		
		
		if (mboSetRemote != null){
			mboSetRemote.addSubQbe("$workOrderQBE", new String[]{"refwonum", "parentwonum"}, "OR");			
		}
		
		if (mboFilter != null && mboFilter.isBasedOn("WORKORDER")) 
        {
			String wonum = null;
			// For a task the filter value is the parent's number, so transactions of the whole
			// parent work order are listed.
			if(mboFilter.getBoolean("istask"))
			{
				wonum = mboFilter.getString("parent");
			}
			
			else
			{
				wonum = mboFilter.getString("wonum");
			}
			if(wonum != null) 
        	 setQbe("refwonum", wonum);  
			
			 
        }
		super.initialize();
	}
	
	public synchronized void setQbe(String attribute, String expression) throws MXException
	{
		 if(attribute.equalsIgnoreCase("refwonum"))
			{
				super.setQbe("refwonum", expression);
				super.setQbe("parentwonum", expression);
			}else
			{
				super.setQbe(attribute, expression);
			}			
	}
	
    public int applyqbe() throws MXException, RemoteException 
	{
		saveCurrentQbeSettings(true);	
        reset();
        sessionContext.queueRefreshEvent();
        return 1;
	}
	
	public int clearthisqbe() throws MXException, RemoteException
	{
		resetQbe();
		this.refreshQbe=true;
		saveCurrentQbeSettings(true);
		reset();
		sessionContext.queueRefreshEvent();
        return 1;
	}
}
