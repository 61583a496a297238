package psdi.plust.webclient.beans.plustvend;

import java.rmi.RemoteException;

import psdi.mbo.MboRemote;
import psdi.server.MXServer;
import psdi.util.MXException;

/**
 * Bean to handle manual editing of records which have been imported
 * (status other than "RECORD CREATED").
 *
 */
public class PlusTVendEditBean extends psdi.plust.webclient.beans.plustvend.PlusTVendDataBean
{

	/**
	 * Public constructor.
	 * 
	 */
	public PlusTVendEditBean()
	{
		super();		
	}  // End of PlusTVendEditBean()


	/**
	 * Initialization of bean and SQL statement. Execute super class to initialize.
	 * 
	 * @exception MXException
	 * @exception RemoteException
	 */
	protected void initialize()
	throws MXException, RemoteException
	{
		MboRemote orgMbo = app.getAppBean().getMbo();
		String orgid = orgMbo.getString("orgid");
		
		StringBuffer strSQLWhere = new StringBuffer();
		// Gives "orgid = '<org>' and status != '<external RECORD CREATED>'". All imported rows of
		// the organization except created ones.
		strSQLWhere.append("orgid = '").append(orgid);
		strSQLWhere.append("' and status != '");
		// The translation uses the organization mbo from the app bean as its context.
		strSQLWhere.append(getTranslator().toExternalDefaultValue("PLUSTVENDSTATUS", "RECORD CREATED", orgMbo));
		strSQLWhere.append("'");
				
		setUserWhere(strSQLWhere.toString());
		
		super.initialize();
	}  // End of initialize()
	
	
	/**
	 * Overwriting execute to post the bulletin flag and refresh the org fields.
	 * @return int
	 * @throws MXException
	 * @throws RemoteException
	 */
	public synchronized int execute() throws MXException, RemoteException
	{
		int ret = super.execute();
		
		// The bulletin is posted unconditionally after saving edits, then the organization fields
		// are reloaded on the calling app.
		MXServer.getBulletinBoard().post("VENDORIMPORTED", sessionContext.getUserInfo());
		PlusTVendAppBean appBean = (PlusTVendAppBean)app.getAppBean();
		appBean.loadOrganizationFields();
		
		return ret;
	}
	
	
}  // End of class PlusTVendEditBean
