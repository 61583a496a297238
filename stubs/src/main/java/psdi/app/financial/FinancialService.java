/* Stand-in for the host's psdi.app.financial.FinancialService: plain, written from the add-on's callers. */
package psdi.app.financial;

import java.rmi.RemoteException;

import psdi.mbo.MboSetRemote;
import psdi.mbo.SqlFormat;
import psdi.security.UserInfo;
import psdi.server.AppService;
import psdi.server.MXServer;
import psdi.util.MXException;

/** Service FINANCIAL: the GL accounts of each organization (CHARTOFACCOUNTS). */
public class FinancialService extends AppService implements FinancialServiceRemote
{
	public FinancialService() throws RemoteException
	{
	}

	public FinancialService(MXServer mxServer) throws RemoteException
	{
		super(mxServer);
	}

	/** The account is an active one of the organization's chart of accounts. */
	public boolean validateFullGLAccount(UserInfo userInfo, String glaccount, String orgid) throws MXException, RemoteException
	{
		SqlFormat sqf = new SqlFormat(userInfo, "glaccount = :1 and orgid = :2 and active = :yes");
		sqf.setObject(1, "CHARTOFACCOUNTS", "GLACCOUNT", glaccount);
		sqf.setObject(2, "CHARTOFACCOUNTS", "ORGID", orgid);
		MboSetRemote accounts = getMboSet("CHARTOFACCOUNTS", userInfo);
		accounts.setWhere(sqf.format());
		accounts.reset();
		return !accounts.isEmpty();
	}

	/** The organization wants GL accounts on its transactions (maxvar GLREQUIREDFORTRANS). */
	public boolean glRequiredForTrans(UserInfo userInfo, String orgid) throws MXException, RemoteException
	{
		return MXServer.getMXServer().getMaxVar().getBoolean("GLREQUIREDFORTRANS", orgid);
	}
}
