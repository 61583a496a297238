package psdi.plust.webclient.beans.plustvend;

import java.rmi.RemoteException;

import psdi.server.MXServer;
import psdi.util.MXException;

/**
 * Bean to handle manual editing of imported records (status other than
 * "RECORD CREATED") for which there is no longer a valid Site associated
 * with it, or which have no Site.
 *
 */
public class PlusTVendEdOrphBean extends PlusTVendDataBean
{
	/**
	 * Public constructor.
	 * 
	 */
	public PlusTVendEdOrphBean()
	{
		super();		
	}  // End of PlusTVendEdOrphBean()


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
		StringBuffer sqlWhere = new StringBuffer();
		
		// The where clause keeps rows of this organization whose siteid is null or for which no
		// SITE of this organization matches the row's siteid. It excludes the "RECORD
		// CREATED" status.
		sqlWhere.append("orgid = '" + orgid) ;
		sqlWhere.append("' and (not exists(select s.siteid from ");
		sqlWhere.append("site s where ");
		sqlWhere.append("s.siteid = plustvend.siteid and s.orgid = plustvend.orgid and ");
		sqlWhere.append("s.orgid = '");
		sqlWhere.append(orgid);
		sqlWhere.append("') ");
		sqlWhere.append("or siteid is null) and ");
		sqlWhere.append("status != '");
		// The stored status is compared against the external value, so the internal value "RECORD
		// CREATED" is translated first, using this bean's mbo as context.
		sqlWhere.append(getTranslator().toExternalDefaultValue("PLUSTVENDSTATUS", "RECORD CREATED", this.getMbo()));
		sqlWhere.append("'");
		
		setUserWhere(sqlWhere.toString());
		
		super.initialize();
	}  // End of initialize()
	
	
	/**
	 * Overwriting execute; bulletin flag, refresh org record.
	 * @return int
	 * @throws MXException
	 * @throws RemoteException
	 */
	public synchronized int execute() throws MXException, RemoteException
	{
		int ret = super.execute();

		// The bulletin is posted on every execute, whatever was changed, so beans that test
		// VENDORIMPORTED reload the organization fields.
		MXServer.getBulletinBoard().post("VENDORIMPORTED", sessionContext.getUserInfo());
		PlusTVendAppBean appBean = (PlusTVendAppBean)app.getAppBean();
		appBean.loadOrganizationFields();		
		return ret;
	}
	
	
}  // End of class PlusTVendEdOrphBean
