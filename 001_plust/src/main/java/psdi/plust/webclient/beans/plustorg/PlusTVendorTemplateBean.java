/*
 * Keeps a vendor template and its columns in step. After the inherited toggle changes the
 * template's delete mark, each row of the plustvendimp_tb bean is deleted or undeleted to match,
 * and then the table and page are refreshed.
 */
package psdi.plust.webclient.beans.plustorg;

import java.rmi.RemoteException;

import psdi.util.MXException;
import psdi.webclient.system.beans.DataBean;

public class PlusTVendorTemplateBean extends DataBean {
	
    public PlusTVendorTemplateBean() {

    }
    
    public int toggledeleterow()
    throws MXException
	{
    	int nRet = super.toggledeleterow();
    	DataBean columnsBean = app.getDataBean("plustvendimp_tb");
    	if (columnsBean != null) {
    		try {
    			if (columnsBean.count() > 0) {
    				int countColumns = columnsBean.count();
    				// Apply the template's delete state to all of its columns
    		    	for (int cntRow = 0; cntRow < countColumns; cntRow++) {
                        if (getMbo().toBeDeleted())
                        {
                        	columnsBean.delete(cntRow);
                        } else
                        {
                        	columnsBean.undelete(cntRow);
                        }
    		    	}
    		    	columnsBean.refreshTable();
	                sessionContext.queueRefreshEvent();
    			}
    		}
    		catch(RemoteException e) {
    			handleRemoteException(e);
	        }
    	}
    	return nRet;
    }
    
}
