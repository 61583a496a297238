/* Stand-in for the host's psdi.app.inventory.InventoryServiceRemote: plain, written from the add-on's callers. */
package psdi.app.inventory;

import java.rmi.RemoteException;

import psdi.mbo.MboSetRemote;
import psdi.security.UserInfo;
import psdi.server.AppServiceRemote;
import psdi.util.MXException;

public interface InventoryServiceRemote extends AppServiceRemote
{
	MboSetRemote getBalances(UserInfo userInfo, String itemnum, String itemsetid, String location, String siteid) throws MXException, RemoteException;
}
