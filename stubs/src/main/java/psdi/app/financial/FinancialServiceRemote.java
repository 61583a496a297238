/* Stand-in for the host's psdi.app.financial.FinancialServiceRemote: plain, written from the add-on's callers. */
package psdi.app.financial;

import java.rmi.RemoteException;

import psdi.security.UserInfo;
import psdi.server.AppServiceRemote;
import psdi.util.MXException;

public interface FinancialServiceRemote extends AppServiceRemote
{
	boolean validateFullGLAccount(UserInfo userInfo, String glaccount, String orgid) throws MXException, RemoteException;

	boolean glRequiredForTrans(UserInfo userInfo, String orgid) throws MXException, RemoteException;
}
