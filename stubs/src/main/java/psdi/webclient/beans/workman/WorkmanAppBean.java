/* Stand-in for the host's psdi.webclient.beans.workman.WorkmanAppBean: plain, written from the add-on's callers. */
package psdi.webclient.beans.workman;

import java.rmi.RemoteException;

import psdi.util.MXApplicationException;
import psdi.util.MXApplicationYesNoCancelException;
import psdi.util.MXException;
import psdi.webclient.system.beans.AppBean;
import psdi.webclient.system.beans.DataBean;
import psdi.webclient.system.controller.WebClientEvent;

/** The work manager's app bean: its rows are the work list; the labor list is the bean select_labor_table. */
public class WorkmanAppBean extends AppBean
{
	/** The labor list, or null when its table is not shown. */
	public DataBean getAMLaborTableBean()
	{
		return app.getDataBean("select_labor_table");
	}

	public void resetWorkList() throws MXException, RemoteException
	{
		reset();
	}

	public void resetLaborList() throws MXException, RemoteException
	{
		DataBean labor = getAMLaborTableBean();
		if (labor != null)
			labor.reset();
	}

	/** Takes the user's filter off the work list and reads it again. */
	public void clearfilter() throws MXException, RemoteException
	{
		resetQbe();
		reset();
	}

	/**
	 * Before leaving a record with changes not yet saved, asks the user whether to save them: yes saves
	 * them, no drops them.
	 */
	public void saveYesNoCheck() throws MXException, RemoteException
	{
		if (!toBeSaved())
			return;
		WebClientEvent event = sessionContext.getCurrentEvent();
		int msgRet = event.getMessageReturn();
		if (msgRet < 0)
			throw new MXApplicationException("jspmessages", "savecontinue");
		if (msgRet == MXApplicationYesNoCancelException.YES)
			getMboSet().save();
		else if (msgRet == MXApplicationYesNoCancelException.NO)
			getMboSet().reset();
	}
}
