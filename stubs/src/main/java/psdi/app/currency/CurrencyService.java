/* Stand-in for the host's psdi.app.currency.CurrencyService: plain, written from the add-on's callers. */
package psdi.app.currency;

import java.rmi.RemoteException;

import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.mbo.SqlFormat;
import psdi.security.UserInfo;
import psdi.server.AppService;
import psdi.server.MXServer;
import psdi.util.MXException;

/** Service CURRENCY. */
public class CurrencyService extends AppService implements CurrencyServiceRemote
{
	public CurrencyService() throws RemoteException
	{
	}

	public CurrencyService(MXServer mxServer) throws RemoteException
	{
		super(mxServer);
	}

	/** The organization's base currency (ORGANIZATION.BASECURRENCY1); null for an unknown one. */
	public String getBaseCurrency1(String orgid, UserInfo userInfo) throws MXException, RemoteException
	{
		SqlFormat sqf = new SqlFormat(userInfo, "orgid = :1");
		sqf.setObject(1, "ORGANIZATION", "ORGID", orgid);
		MboSetRemote orgs = getMboSet("ORGANIZATION", userInfo);
		orgs.setWhere(sqf.format());
		orgs.reset();
		MboRemote org = orgs.getMbo(0);
		return org == null ? null : org.getString("basecurrency1");
	}
}
