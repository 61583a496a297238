/* Stand-in for the host's psdi.webclient.beans.common.DrilldownTreeBean: plain, written from the add-on's callers. */
package psdi.webclient.beans.common;

import java.rmi.RemoteException;

import psdi.util.MXException;
import psdi.webclient.system.controller.WebClientEvent;

/** The tree of the drilldown dialog (id "drilldown"): picking a record closes that dialog with OK. */
public class DrilldownTreeBean extends TreeControlBean
{
	public int selectrecord() throws MXException, RemoteException
	{
		super.selectrecord();
		sessionContext.queueEvent(new WebClientEvent("dialogok", "drilldown", "", sessionContext));
		return 1;
	}
}
