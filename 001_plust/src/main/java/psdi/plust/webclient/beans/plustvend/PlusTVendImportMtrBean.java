package psdi.plust.webclient.beans.plustvend;

import java.rmi.RemoteException;

import psdi.plust.webclient.beans.plustasset.PlusTImportMtrBean;
import psdi.server.MXServer;
import psdi.util.MXException;

/**
 * Extension of psdi.plust.webclient.beans.plustasset.PlusTImportMtrBean
 * which triggers the import of Meter Reading files and refreshes the
 * organization fields afterwards.
 * 
 */
public class PlusTVendImportMtrBean extends PlusTImportMtrBean
{

	/**
	 * Public constructor.
	 */
	public PlusTVendImportMtrBean()
	{
		super();
	}  // End of public constructor
	
	
	/**
	 * Executes Mtr Reading import, then updates Org fields if imported successfully.
	 */
	public int importReadings()
	throws MXException, RemoteException
	{
		// After the superclass import, the organization fields reload only when a METERIMPORTED
		// bulletin is posted for this user.
		int ret = super.importReadings();
		
		// Refresh the meter import org fields of the calling app, if any post has been made.
		if (MXServer.getBulletinBoard().isPosted("METERIMPORTED", sessionContext.getUserInfo()))
		{
			// The cast requires the app bean to be a PlusTVendAppBean.
			PlusTVendAppBean appBean = (PlusTVendAppBean)app.getAppBean();
			appBean.loadOrganizationFields();
		}
		
		return ret;
	}

}  // End of class PlusTVendImportMtrBean
