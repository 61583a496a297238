/* Stand-in for the host's psdi.app.site.SiteService: plain, written from the add-on's callers. */
package psdi.app.site;

import java.rmi.RemoteException;

import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.mbo.SqlFormat;
import psdi.security.UserInfo;
import psdi.server.AppService;
import psdi.server.MXServer;
import psdi.util.MXException;

/** Service SITE: the organization of a site (SITE.ORGID), the item set of an organization (ORGANIZATION.ITEMSETID). */
public class SiteService extends AppService implements SiteServiceRemote
{
	public SiteService() throws RemoteException
	{
	}

	public SiteService(MXServer mxServer) throws RemoteException
	{
		super(mxServer);
	}

	/** The organization of the site; null for an unknown site. */
	public String getOrgForSite(String siteid, UserInfo userInfo) throws MXException, RemoteException
	{
		MboRemote site = find("SITE", "siteid", siteid, userInfo);
		return site == null ? null : site.getString("orgid");
	}

	/** The item set of the organization; null for an unknown organization. */
	public String getItemSetIdForOrg(UserInfo userInfo, String orgid) throws MXException, RemoteException
	{
		MboRemote org = find("ORGANIZATION", "orgid", orgid, userInfo);
		return org == null || org.isNull("itemsetid") ? null : org.getString("itemsetid");
	}

	private MboRemote find(String object, String attr, String value, UserInfo userInfo) throws MXException, RemoteException
	{
		SqlFormat sqf = new SqlFormat(userInfo, attr + " = :1");
		sqf.setObject(1, object, attr.toUpperCase(), value);
		MboSetRemote set = getMboSet(object, userInfo);
		set.setWhere(sqf.format());
		set.reset();
		return set.getMbo(0);
	}
}
