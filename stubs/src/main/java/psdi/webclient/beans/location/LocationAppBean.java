/* Stand-in for the host's psdi.webclient.beans.location.LocationAppBean: plain, written from the add-on's callers. */
package psdi.webclient.beans.location;

import java.rmi.RemoteException;
import java.io.IOException;
import javax.servlet.ServletException;
import psdi.webclient.system.beans.AppBean;
import psdi.webclient.system.controller.RequestHandler;

/** The app bean of locations. */
public class LocationAppBean extends AppBean
{
	/** Event: opens the dialog of the location's work orders and PMs. */
	public int VIEWWOPM() throws RemoteException, IOException, ServletException
	{
		RequestHandler.showDialog(sessionContext, "wopms_byloc");
		return 1;
	}
}
