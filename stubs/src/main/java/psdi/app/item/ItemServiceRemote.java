/* Stand-in for the host's psdi.app.item.ItemServiceRemote: plain, written from the add-on's callers. */
package psdi.app.item;

import java.rmi.RemoteException;

import psdi.security.UserInfo;
import psdi.server.AppServiceRemote;
import psdi.util.MXException;

public interface ItemServiceRemote extends AppServiceRemote
{
	boolean isItemRotating(UserInfo userInfo, String itemnum, String itemsetid) throws MXException, RemoteException;
}
