/*
 * Drives the work manager's dispatch dialog: execute validates and saves the dispatch assignment
 * set, and plustcancel clears the labor selection and closes the dialog; both then refresh the
 * work list, plus the labor list when the session holds a select_labor_table bean.
 */
package psdi.plust.webclient.beans.plustwrkmn;

import java.rmi.RemoteException;

import psdi.plust.app.workorder.virtual.PlusTDispatchAssignSetRemote;
import psdi.util.MXException;
import psdi.webclient.beans.workman.AMDispatchBean;
import psdi.webclient.beans.workman.AMLaborTableBean;
import psdi.webclient.system.controller.Utility;
import psdi.webclient.system.controller.WebClientEvent;

public class PlusTAMDispatchBean extends AMDispatchBean 
{
	public PlusTAMDispatchBean()
	{
	}

	public int execute()
	throws MXException, RemoteException
	{
		validate();
		PlusTDispatchAssignSetRemote theDispatchAssignSet = (PlusTDispatchAssignSetRemote)getMboSet();
		theDispatchAssignSet.plusTSaveAssignSet();
		// Only whether this bean exists matters; null means no labor list is on screen, so only
		// the work list is reset.
		AMLaborTableBean laborListBean = (AMLaborTableBean)Utility.getDataBean(sessionContext, "select_labor_table");
		if (laborListBean != null) {
			resetWorkAndLaborLists();
		}
		else {
			resetWorkList();
		}
		return 1;
	}

	public int plustcancel()
	throws MXException, RemoteException
	{
		AMLaborTableBean laborListBean = (AMLaborTableBean)Utility.getDataBean(sessionContext, "select_labor_table");
		if (laborListBean != null) {
			// Selections are cleared so no labor stays chosen after the cancel.
			laborListBean.unselectAll();
			resetWorkAndLaborLists();
		}
		else {
			resetWorkList();
		}
		Utility.sendEvent(new WebClientEvent("dialogclose", app.getCurrentPageId(), null, sessionContext));
		return 1;
	}
}
