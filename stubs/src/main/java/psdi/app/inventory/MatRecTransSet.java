/* Stand-in for the host's psdi.app.inventory.MatRecTransSet: plain, written from the add-on's callers. */
package psdi.app.inventory;

import java.rmi.RemoteException;

import psdi.mbo.Mbo;
import psdi.mbo.MboServerInterface;
import psdi.mbo.MboSet;
import psdi.util.MXException;

public class MatRecTransSet extends MboSet implements MatRecTransSetRemote
{
	public MatRecTransSet(MboServerInterface ms) throws RemoteException
	{
		super(ms);
	}

	protected Mbo getMboInstance(MboSet ms) throws MXException, RemoteException
	{
		return new MatRecTrans(ms);
	}
}
