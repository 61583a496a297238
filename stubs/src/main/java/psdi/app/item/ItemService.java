/* Stand-in for the host's psdi.app.item.ItemService: plain, written from the add-on's callers. */
package psdi.app.item;

import java.rmi.RemoteException;

import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.mbo.SqlFormat;
import psdi.security.UserInfo;
import psdi.server.AppService;
import psdi.server.MXServer;
import psdi.util.MXException;

/** Service ITEM. */
public class ItemService extends AppService implements ItemServiceRemote
{
	public ItemService() throws RemoteException
	{
	}

	public ItemService(MXServer mxServer) throws RemoteException
	{
		super(mxServer);
	}

	/** Whether the item of the item set is rotating; false for an unknown item. */
	public boolean isItemRotating(UserInfo userInfo, String itemnum, String itemsetid) throws MXException, RemoteException
	{
		SqlFormat sqf = new SqlFormat(userInfo, "itemnum = :1 and itemsetid = :2");
		sqf.setObject(1, "ITEM", "ITEMNUM", itemnum);
		sqf.setObject(2, "ITEM", "ITEMSETID", itemsetid);
		MboSetRemote items = getMboSet("ITEM", userInfo);
		items.setWhere(sqf.format());
		items.reset();
		MboRemote item = items.getMbo(0);
		return item != null && item.getBoolean("rotating");
	}
}
