package psdi.plust.webclient.beans.plustvend;

import java.rmi.RemoteException;

import psdi.mbo.MboConstants;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.util.MXException;
import psdi.webclient.beans.doclinks.DocLinksBean;
import psdi.webclient.system.controller.WebClientEvent;

/**
 * The attachment table databean for attachments of Vendor Import
 * records, such as CSV files.
 *
 */
public class PlusTVendImportAttachTableBean extends DocLinksBean
{
	public PlusTVendImportAttachTableBean()
	{
		super();
	}  // End public constructor

	/**
	 * Overriding instantdelete to set a flag on the owning organizations set during the delete.
	 * 
	 * @return int
	 * @throws MXException
	 */
	public int instantdelete()
	throws MXException
	{
		// This value is returned when a RemoteException is handled before or during the delete.
		int ret = 1;
		
		try 
		{
			WebClientEvent event = sessionContext.getCurrentEvent();
			int row = getRowIndexFromEvent(event);
			
			// The row comes from the clicked event. The owner of that DOCLINKS set is the
			// organization record.
			MboRemote docLink = this.getMbo(row);
			MboSetRemote docLinks = docLink.getThisMboSet();		
			MboRemote org = docLinks.getOwner();
			
			// The NOSAVE flag stays set on the organization set only while super.instantdelete() runs. It
			// is cleared however the delete ends.
			MboSetRemote organizations = org.getThisMboSet();
			
			// flag the organizations set while the delete runs.
			organizations.setFlag(MboConstants.NOSAVE, true);
			
			// perform the instant delete as usual.
			try
			{
				ret = super.instantdelete();
			}
			finally
			{
				// clear the flag again.
				organizations.setFlag(MboConstants.NOSAVE, false);
			}
		}
		catch (RemoteException e)
		{
			this.handleRemoteException(e);
		}
		
		return ret;
	}  // End of instantdelete() 

}  // End of class PlusTVendImportAttachTableBean
