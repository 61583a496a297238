/*
 * Table bean for asset aliases. It refuses a new row while the asset is still unsaved, and it
 * redraws the whole table after an isdefault edit.
 */
package psdi.plust.webclient.beans.plustasset;

import java.rmi.RemoteException;

import psdi.mbo.MboRemote;
import psdi.util.MXApplicationException;
import psdi.util.MXException;
import psdi.webclient.system.beans.DataBean;

public class PlusTAliasesTableBean extends DataBean
{
    public PlusTAliasesTableBean()
    {
    }
    public synchronized void setValue(int nRow, String attribute, String value, long accessModifier)
        throws MXException
    {
        super.setValue(nRow, attribute, value, accessModifier);
        // Only an isdefault edit refreshes the whole table, not just the edited row; other columns
        // keep the plain setValue.
        if("isdefault".equalsIgnoreCase(attribute))
        {
            refreshTable();
            sessionContext.queueRefreshEvent();
        }
    }
    
    public int addrow()
    throws MXException
    {
    	try
    	{
    		MboRemote mainAsset=app.getAppBean().getMbo();
    		// An asset not yet saved gets an error instead of a new alias row.
    		if(mainAsset.toBeAdded())
    			throw new MXApplicationException("plustasset","saveAssetBeforeEnteringAlias");
    	}
    	catch(RemoteException re)
    	{
    		// A RemoteException is handed to handleRemoteException. If that returns, the row is
    		// added anyway.
    		handleRemoteException(re);
    	}
    	return super.addrow();
    }
}
