package psdi.plust.webclient.beans.plustvend;

import java.rmi.RemoteException;
import java.util.Iterator;
import java.util.Vector;

import psdi.mbo.MboRemote;
import psdi.server.MXServer;
import psdi.util.MXException;
import psdi.webclient.system.beans.DataBean;

/**
 * Utility bean for cleaning up orphan records in PLUSTVEND table.
 *
 */
public class PlusTVendDeleteSelBean extends DataBean
{
	/**
	 * Public constructor.
	 * 
	 */
	public PlusTVendDeleteSelBean()
	{
		super();		
	}  // End of PlusTVendDeleteSelBean()


	/**
	 * Initialization of bean and SQL statement. Execute super class to initialize.
	 * 
	 * @exception MXException
	 * @exception RemoteException
	 */
	protected void initialize()
	throws MXException, RemoteException
	{
		String orgid = app.getAppBean().getMbo().getString("orgid");
		
		// Limits the list to rows of the organization shown in the main application bean. It must
		// be set before super.initialize() builds the set.
		setUserWhere("orgid = '" + orgid + "'");
		
		super.initialize();
	}  // End of initialize()
	
	
	/**
	 * Overwriting execute;
	 * @return int
	 * @throws MXException
	 * @throws RemoteException
	 */
	public synchronized int execute() throws MXException, RemoteException
	{
		// Deletes are marked on the set before super.execute() processes it, so they go through in
		// the same step.
		this.deleteSelected();
		
		int ret = super.execute();
		
		// Refetch the organization fields if Vendors were imported.
		if (MXServer.getBulletinBoard().isPosted("VENDORIMPORTED", sessionContext.getUserInfo()))
		{
			// The bulletin tested here can be posted by deleteSelected() above or earlier in the
			// session. The cast requires the app bean to be a PlusTVendAppBean.
			PlusTVendAppBean appBean = (PlusTVendAppBean)app.getAppBean();
			appBean.loadOrganizationFields();
		}
		
		return ret;
	}
	
	
	/**
	 * Helper method to delete all selected records.
	 * @throws MXException
	 * @throws RemoteException
	 */
	private void deleteSelected () throws MXException, RemoteException
	{
		Vector selRecords = this.getSelection();
		Iterator itRecords = selRecords.iterator();
		MboRemote impRecord = null;
		
		// With an empty selection nothing is deleted and no VENDORIMPORTED bulletin is posted.
		if(selRecords != null && !selRecords.isEmpty())
		{
			while (itRecords.hasNext())
			{
				impRecord = (MboRemote)itRecords.next();
				impRecord.delete();
			}  // End while ()
			
			// post a bulletin to indicate that a vendor was deleted.
			MXServer.getBulletinBoard().post("VENDORIMPORTED", sessionContext.getUserInfo());		
		}  // end if ()
	}  // End of deleteSelected()

}  // End of class PlusTVendDeleteSelBean
