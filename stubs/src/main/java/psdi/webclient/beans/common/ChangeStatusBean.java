/* Stand-in for the host's psdi.webclient.beans.common.ChangeStatusBean: plain, written from the add-on's callers. */
package psdi.webclient.beans.common;

import java.rmi.RemoteException;
import psdi.util.MXException;
import psdi.webclient.system.beans.DataBean;

/** The change status dialog: its non-persistent set applies the new status. */
public class ChangeStatusBean extends DataBean
{
	/** The dialog's OK: the status change is applied, then the records it changed are saved. */
	public synchronized int execute() throws MXException, RemoteException
	{
		super.execute();
		app.getAppBean().save();
		return 1;
	}
}
