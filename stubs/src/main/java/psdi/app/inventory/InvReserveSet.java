/* Stand-in for the host's psdi.app.inventory.InvReserveSet: plain, written from the add-on's callers. */
package psdi.app.inventory;

import java.rmi.RemoteException;
import java.util.Date;

import psdi.mbo.Mbo;
import psdi.mbo.MboRemote;
import psdi.mbo.MboServerInterface;
import psdi.mbo.MboSet;
import psdi.util.MXException;

public class InvReserveSet extends MboSet implements InvReserveSetRemote
{
	public InvReserveSet(MboServerInterface ms) throws RemoteException
	{
		super(ms);
	}

	protected Mbo getMboInstance(MboSet ms) throws MXException, RemoteException
	{
		return new InvReserve(ms);
	}

	/**
	 * Reserves the item of a planned material row (WPMATERIAL: ITEMNUM, LOCATION, ITEMQTY, WONUM):
	 * a new row with its item, storeroom, quantity and work order and the two dates.
	 * No row when the planned material names no storeroom.
	 */
	public InvReserveRemote addWorkOrderReservation(MboRemote wpm, boolean createInit, Date requestDate, Date requiredDate) throws MXException, RemoteException
	{
		if (wpm.isNull("location"))
			return null;
		MboRemote r = add(NOACCESSCHECK);
		String[] attrs = { "itemnum", "itemsetid", "location", "wonum", "siteid", "orgid" };
		for (int i = 0; i < attrs.length; i++)
			r.setValue(attrs[i], wpm.getString(attrs[i]), 11L);
		r.setValue("reservedqty", wpm.getDouble("itemqty"), 11L);
		r.setValue("requesteddate", requestDate, 11L);
		r.setValue("requireddate", requiredDate, 11L);
		return (InvReserveRemote) r;
	}
}
