/* Stand-in for the host's psdi.app.labor.LaborCraftRate: plain, written from the add-on's callers. */
package psdi.app.labor;

import java.rmi.RemoteException;

import psdi.mbo.Mbo;
import psdi.mbo.MboSet;

/** A craft a labor code works in, with its rate (LABORCRAFTRATE: LABORCODE, CRAFT, SKILLLEVEL, ORGID, RATE). */
public class LaborCraftRate extends Mbo implements LaborCraftRateRemote
{
	public LaborCraftRate(MboSet ms) throws RemoteException
	{
		super(ms);
	}
}
