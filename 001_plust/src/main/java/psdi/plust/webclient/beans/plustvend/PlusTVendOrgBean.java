package psdi.plust.webclient.beans.plustvend;

import java.rmi.RemoteException;

import psdi.util.MXException;
import psdi.webclient.system.beans.DataBean;

/**
 * Utility bean to retrieve current values of custom Org fields after vendor import.
 * 
 */
public class PlusTVendOrgBean extends DataBean
{
	/**
	 * Public constructor.
	 * 
	 */
	public PlusTVendOrgBean()
	{
		super();		
	}  // End of PlusTVendOrgBean()


	/**
	 * Initialization of bean and SQL statement. Execute super class to initialize.
	 * 
	 * @exception MXException
	 * @exception RemoteException
	 */
	protected void initialize()
	throws MXException, RemoteException
	{
		// Limit scope to current Org Id
		String orgid = app.getAppBean().getMbo().getString("orgid");		
		StringBuffer sqlWhere = new StringBuffer();
		// Gives "orgid = '<org>'", taken from the record in the main application bean.
		sqlWhere.append("orgid = '").append(orgid).append("'");
		setUserWhere(sqlWhere.toString());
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
		// Organization fields reload after every execute, without testing any bulletin.
		int ret = super.execute();
		
		// Refetch the organization fields.
		PlusTVendAppBean appBean = (PlusTVendAppBean)app.getAppBean();
		appBean.loadOrganizationFields();
		
		return ret;
	}
	
}  // End of class PlusTVendOrgBean
