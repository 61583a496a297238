/* Stand-in for the host's psdi.app.inventory.InvReserve: plain, written from the add-on's callers. */
package psdi.app.inventory;

import java.rmi.RemoteException;

import psdi.mbo.Mbo;
import psdi.mbo.MboSet;

/** A reservation of an item in a storeroom for a work order (INVRESERVE). */
public class InvReserve extends Mbo implements InvReserveRemote
{
	public InvReserve(MboSet ms) throws RemoteException
	{
		super(ms);
	}
}
