/* Stand-in for the host's psdi.webclient.beans.common.DrilldownTreeBean: plain, written from the add-on's callers. */
package psdi.webclient.beans.common;

import java.rmi.RemoteException;

import psdi.util.MXException;
import psdi.webclient.system.controller.WebClientEvent;

/** The tree of a drilldown dialog: picking a record closes the dialog with OK. */
public class DrilldownTreeBean extends TreeControlBean
{
	public int selectrecord() throws MXException, RemoteException
	{
		super.selectrecord();
		sessionContext.queueEvent(new WebClientEvent("dialogok", app.getCurrentPageId(), "", sessionContext));
		return 1;
	}
}
