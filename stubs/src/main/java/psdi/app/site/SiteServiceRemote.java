/* Stand-in for the host's psdi.app.site.SiteServiceRemote: plain, written from the add-on's callers. */
package psdi.app.site;

import java.rmi.RemoteException;

import psdi.security.UserInfo;
import psdi.server.AppServiceRemote;
import psdi.util.MXException;

/** Service SITE: what the sites and organizations say. */
public interface SiteServiceRemote extends AppServiceRemote
{
	public String getOrgForSite(String siteid, UserInfo userInfo) throws MXException, RemoteException;

	public String getItemSetIdForOrg(UserInfo userInfo, String orgid) throws MXException, RemoteException;
}
