/* Stand-in for the host's psdi.app.inventory.MatUseTransSet: plain, written from the add-on's callers. */
package psdi.app.inventory;

import java.rmi.RemoteException;

import psdi.app.workorder.WO;
import psdi.mbo.Mbo;
import psdi.mbo.MboRemote;
import psdi.mbo.MboServerInterface;
import psdi.mbo.MboSet;
import psdi.util.MXException;

public class MatUseTransSet extends MboSet implements MatUseTransSetRemote
{
	public MatUseTransSet(MboServerInterface ms) throws RemoteException
	{
		super(ms);
	}

	protected Mbo getMboInstance(MboSet ms) throws MXException, RemoteException
	{
		return new MatUseTrans(ms);
	}

	/** Actuals are charged to the owning work order only where WO.canChargeActuals allows. */
	public void canAdd() throws MXException
	{
		super.canAdd();
		WO.canChargeActuals(getOwner());
	}

	/** Adds the issue of a reservation: its item, storeroom, quantity, work order and asset. */
	public MboRemote addMatUseFromInvReserve(MboRemote invRes) throws MXException, RemoteException
	{
		MboRemote mu = add(NOACCESSCHECK);
		String[] attrs = { "itemnum", "itemsetid", "siteid", "orgid", "assetnum", "gldebitacct" };
		for (int i = 0; i < attrs.length; i++)
			mu.setValue(attrs[i], invRes.getString(attrs[i]), 11L);
		mu.setValue("storeloc", invRes.getString("location"), 11L);
		mu.setValue("refwo", invRes.getString("wonum"), 11L);
		mu.setValue("requestnum", invRes.getString("requestnum"), 11L);
		mu.setValue("quantity", -invRes.getDouble("reservedqty"), 11L);
		return mu;
	}
}
