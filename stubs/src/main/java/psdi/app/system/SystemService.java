/* Stand-in for the host's psdi.app.system.SystemService: plain, written from the add-on's callers. */
package psdi.app.system;

import java.rmi.RemoteException;

import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.mbo.SqlFormat;
import psdi.security.UserInfo;
import psdi.server.AppService;
import psdi.server.MXServer;
import psdi.util.MXException;

/** Service SYSTEM. */
public class SystemService extends AppService implements SystemServiceRemote
{
	public SystemService() throws RemoteException
	{
	}

	public SystemService(MXServer mxServer) throws RemoteException
	{
		super(mxServer);
	}

	/**
	 * The key map of the lookup an attribute of an object opens (MAXLOOKUPMAP rows): one pair
	 * {attribute of the object, attribute of the looked-up row} per row; null when it has none.
	 */
	public Object[] getLookupKeyMap(String objectName, String attributeName, UserInfo userInfo) throws MXException, RemoteException
	{
		SqlFormat sqf = new SqlFormat(userInfo, "target = :1 and lookupattr = :2");
		sqf.setObject(1, "MAXLOOKUPMAP", "TARGET", objectName);
		sqf.setObject(2, "MAXLOOKUPMAP", "LOOKUPATTR", attributeName);
		MboSetRemote map = getMboSet("MAXLOOKUPMAP", userInfo);
		map.setWhere(sqf.format());
		map.reset();
		if (map.isEmpty())
			return null;
		Object[] pairs = new Object[map.count()];
		MboRemote row;
		for (int i = 0; (row = map.getMbo(i)) != null; i++)
			pairs[i] = new Object[] { row.getString("targetattr"), row.getString("sourcekey") };
		return pairs;
	}
}
