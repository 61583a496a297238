/*
 * Table bean for the recent and repeat repairs list. After the base assignment, a change to
 * plustchildren makes PlusTRecentnRepeatRepairsUtil load or unload child repairs. The target is
 * the first PLUSTRECNREPWO record of the application's main record, or this bean's own current
 * record when that set is empty.
 */
package psdi.plust.webclient.beans.plustwo;

import java.rmi.RemoteException;

import psdi.mbo.MboRemote;
import psdi.plust.app.workorder.PlusTWORemote;
import psdi.util.MXException;
import psdi.webclient.system.beans.DataBean;

public class PlusTRecentnRepeatRepairsBean extends DataBean
{
	public synchronized void setValue(int nRow, String attribute, String value, long accessModifier) throws MXException
  	{
	  	super.setValue(nRow, attribute, value, accessModifier);
	  	if (attribute.equalsIgnoreCase("plustchildren")){
	  		try {
	  			PlusTRecentnRepeatRepairsUtil util = new PlusTRecentnRepeatRepairsUtil(sessionContext, (PlusTWORemote)getWO());
	  			util.executeRecentRepairCheckChildren(new Boolean(value));			
	  		} catch (RemoteException e) {			
  				handleRemoteException(e);
		 } 
	  	}
  	}
	
	private MboRemote getWO () throws MXException, RemoteException
    {
    	MboRemote ret = null;
    	
    	if (app.getAppBean().getMbo().getMboSet("PLUSTRECNREPWO").isEmpty()) 
    		ret = getMbo();
    	else 
    		ret = app.getAppBean().getMbo().getMboSet("PLUSTRECNREPWO").getMbo(0);
    	
    	return ret;
    }
}
