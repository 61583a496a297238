/* Stand-in for the host's psdi.app.po.virtual.ReceiptInputRemote: plain, written from the add-on's callers. */
package psdi.app.po.virtual;

import java.rmi.RemoteException;

import psdi.app.po.POLineRemote;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.mbo.NonPersistentMboRemote;
import psdi.util.MXException;

public interface ReceiptInputRemote extends NonPersistentMboRemote
{
	MboRemote createReceipt(MboSetRemote targetSet) throws MXException, RemoteException;

	void setPOLineMbo(POLineRemote poLine) throws RemoteException;
}
