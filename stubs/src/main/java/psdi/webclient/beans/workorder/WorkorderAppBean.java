/* Stand-in for the host's psdi.webclient.beans.workorder.WorkorderAppBean: plain, written from the add-on's callers. */
package psdi.webclient.beans.workorder;

import java.rmi.RemoteException;
import psdi.util.MXException;
import psdi.webclient.beans.common.StatefulAppBean;
import psdi.webclient.system.controller.RequestHandler;

/** The app bean of the work order applications. */
public class WorkorderAppBean extends StatefulAppBean
{
	/** Event: opens the report downtime dialog. */
	public int REPDOWN() throws MXException, RemoteException
	{
		RequestHandler.showDialog(sessionContext, "repdown");
		return 1;
	}

	/** Event: opens the enter meter readings dialog. */
	public int METERREAD() throws MXException, RemoteException
	{
		RequestHandler.showDialog(sessionContext, "meterread");
		return 1;
	}
}
