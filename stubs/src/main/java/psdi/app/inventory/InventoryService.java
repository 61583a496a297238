/* Stand-in for the host's psdi.app.inventory.InventoryService: plain, written from the add-on's callers. */
package psdi.app.inventory;

import java.rmi.RemoteException;

import psdi.mbo.MboSetRemote;
import psdi.mbo.SqlFormat;
import psdi.security.UserInfo;
import psdi.server.AppService;
import psdi.server.MXServer;
import psdi.util.MXException;

/** Service INVENTORY. */
public class InventoryService extends AppService implements InventoryServiceRemote
{
	public InventoryService() throws RemoteException
	{
	}

	public InventoryService(MXServer mxServer) throws RemoteException
	{
		super(mxServer);
	}

	/** The INVBALANCES rows of an item (item set) in a storeroom of a site. */
	public MboSetRemote getBalances(UserInfo userInfo, String itemnum, String itemsetid, String location, String siteid) throws MXException, RemoteException
	{
		SqlFormat sqf = new SqlFormat(userInfo, "itemnum = :1 and itemsetid = :2 and location = :3 and siteid = :4");
		sqf.setObject(1, "INVBALANCES", "ITEMNUM", itemnum);
		sqf.setObject(2, "INVBALANCES", "ITEMSETID", itemsetid);
		sqf.setObject(3, "INVBALANCES", "LOCATION", location);
		sqf.setObject(4, "INVBALANCES", "SITEID", siteid);
		MboSetRemote s = getMboSet("INVBALANCES", userInfo);
		s.setWhere(sqf.format());
		s.reset();
		return s;
	}
}
