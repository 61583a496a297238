/* Stand-in for the host's psdi.app.system.SystemServiceRemote: plain, written from the add-on's callers. */
package psdi.app.system;

import java.rmi.RemoteException;

import psdi.security.UserInfo;
import psdi.server.AppServiceRemote;
import psdi.util.MXException;

/** Service SYSTEM. */
public interface SystemServiceRemote extends AppServiceRemote
{
	public Object[] getLookupKeyMap(String objectName, String attributeName, UserInfo userInfo) throws MXException, RemoteException;
}
