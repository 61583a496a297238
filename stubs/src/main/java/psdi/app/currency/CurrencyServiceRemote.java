/* Stand-in for the host's psdi.app.currency.CurrencyServiceRemote: plain, written from the add-on's callers. */
package psdi.app.currency;

import java.rmi.RemoteException;

import psdi.security.UserInfo;
import psdi.server.AppServiceRemote;
import psdi.util.MXException;

public interface CurrencyServiceRemote extends AppServiceRemote
{
	String getBaseCurrency1(String orgid, UserInfo userInfo) throws MXException, RemoteException;
}
