/* Stand-in for the host's psdi.app.contract.purch.PurchView: plain, written from the add-on's callers. */
package psdi.app.contract.purch;

import java.rmi.RemoteException;

import psdi.mbo.MboSet;
import psdi.mbo.StatefulMbo;

/** A purchase contract; its status is a CONTRACTSTATUS value. */
public class PurchView extends StatefulMbo implements PurchViewRemote
{
	public PurchView(MboSet ms) throws RemoteException
	{
		super(ms);
	}

	public String getStatusListName() throws RemoteException
	{
		return "CONTRACTSTATUS";
	}
}
