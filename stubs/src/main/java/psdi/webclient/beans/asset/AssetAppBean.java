/* Stand-in for the host's psdi.webclient.beans.asset.AssetAppBean: plain, written from the add-on's callers. */
package psdi.webclient.beans.asset;

import java.rmi.RemoteException;
import java.io.IOException;
import javax.servlet.ServletException;
import psdi.util.MXException;
import psdi.webclient.system.beans.AppBean;
import psdi.webclient.system.controller.RequestHandler;

/** The app bean of assets. */
public class AssetAppBean extends AppBean
{
	/** Event: opens the meter history dialog. */
	public int METHIST() throws MXException, RemoteException
	{
		RequestHandler.showDialog(sessionContext, "methist");
		return 1;
	}

	/** Event: opens the enter meter readings dialog. */
	public int METREAD() throws MXException, RemoteException, IOException, ServletException
	{
		RequestHandler.showDialog(sessionContext, "metread");
		return 1;
	}

	/** Event: opens the reset meter dialog. */
	public int METRESET() throws MXException, RemoteException
	{
		RequestHandler.showDialog(sessionContext, "metreset");
		return 1;
	}

	/** Event: opens the dialog of the asset's work orders and PMs. */
	public int VIEWWOPM() throws RemoteException, IOException, ServletException
	{
		RequestHandler.showDialog(sessionContext, "wopms_byasset");
		return 1;
	}
}
