/* Stand-in for the host's psdi.webclient.beans.workman.AMDispatchBean: plain, written from the add-on's callers. */
package psdi.webclient.beans.workman;

import java.rmi.RemoteException;

import psdi.util.MXException;
import psdi.webclient.system.beans.DataBean;

/** The work manager's dispatch dialog, assigning the chosen labor to the chosen work. */
public class AMDispatchBean extends DataBean
{
	/** Reads the app's work list again. */
	public void resetWorkList() throws MXException, RemoteException
	{
		app.getAppBean().reset();
	}

	/** Reads the work list and the labor list again. */
	public void resetWorkAndLaborLists() throws MXException, RemoteException
	{
		resetWorkList();
		DataBean labor = app.getDataBean("select_labor_table");
		if (labor != null)
			labor.reset();
	}
}
