/* Stand-in for the host's psdi.app.item.Item: plain, written from the add-on's callers. */
package psdi.app.item;

import java.rmi.RemoteException;

import psdi.mbo.Mbo;
import psdi.mbo.MboSet;
import psdi.util.MXException;

/** An item of an item set (ITEM: ITEMNUM, ITEMSETID, ROTATING, ITEMTYPE...). */
public class Item extends Mbo implements ItemRemote
{
	public Item(MboSet ms) throws RemoteException
	{
		super(ms);
	}

	/** Each piece is tracked as an asset (ROTATING). */
	public boolean isRotating() throws MXException, RemoteException
	{
		return getBoolean("rotating");
	}
}
