/* Stand-in for the host's psdi.app.contract.purch.PurchViewSet: plain, written from the add-on's callers. */
package psdi.app.contract.purch;

import java.rmi.RemoteException;

import psdi.mbo.Mbo;
import psdi.mbo.MboServerInterface;
import psdi.mbo.MboSet;
import psdi.util.MXException;

public class PurchViewSet extends MboSet
{
	public PurchViewSet(MboServerInterface ms) throws RemoteException
	{
		super(ms);
	}

	protected Mbo getMboInstance(MboSet ms) throws MXException, RemoteException
	{
		return new PurchView(ms);
	}
}
