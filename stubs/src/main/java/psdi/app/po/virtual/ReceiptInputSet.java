/* Stand-in for the host's psdi.app.po.virtual.ReceiptInputSet: plain, written from the add-on's callers. */
package psdi.app.po.virtual;

import java.rmi.RemoteException;

import psdi.mbo.Mbo;
import psdi.mbo.MboServerInterface;
import psdi.mbo.MboSet;
import psdi.mbo.NonPersistentMboSet;
import psdi.util.MXException;

public class ReceiptInputSet extends NonPersistentMboSet implements ReceiptInputSetRemote
{
	public ReceiptInputSet(MboServerInterface ms) throws RemoteException
	{
		super(ms);
	}

	protected Mbo getMboInstance(MboSet ms) throws MXException, RemoteException
	{
		return new ReceiptInput(ms);
	}
}
