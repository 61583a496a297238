/*
 * On OK, saves the dialog only when its set is non-persistent, then refreshes the main
 * application, resetting it on the list tab and otherwise firing a data-changed event; it returns
 * 1 in every case.
 */
package psdi.plust.webclient.beans.common;

import java.rmi.RemoteException;

import psdi.mbo.NonPersistentMboSetRemote;
import psdi.util.MXException;
import psdi.webclient.system.beans.DataBean;

public class PlusTViewReadOnlyDialogBean extends DataBean
{

	public synchronized int execute()
			throws MXException, RemoteException
	{
			if (mboSetRemote instanceof NonPersistentMboSetRemote) {
			save();
			// On the list tab the whole result set is reloaded; elsewhere only the displayed
			// record is told to redraw.
			if (app.onListTab()) {
				app.getAppBean().reset();
			}
			else {
			 app.getAppBean().fireDataChangedEvent();
			}
			sessionContext.queueRefreshEvent();
		   
			}   
		
		return 1;
	}
	
	
}
