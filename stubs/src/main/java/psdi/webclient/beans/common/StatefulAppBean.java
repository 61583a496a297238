/* Stand-in for the host's psdi.webclient.beans.common.StatefulAppBean: plain, written from the add-on's callers. */
package psdi.webclient.beans.common;

import java.rmi.RemoteException;
import psdi.util.MXException;
import psdi.webclient.system.beans.AppBean;
import psdi.webclient.system.controller.RequestHandler;

/** The app bean of an application whose main record has a status. */
public class StatefulAppBean extends AppBean
{
	/** Event: opens the change status dialog. */
	public int STATUS() throws MXException, RemoteException
	{
		RequestHandler.showDialog(sessionContext, "status");
		return 1;
	}
}
