/* Stand-in for the host's psdi.app.inventory.InventoryRemote: plain, written from the add-on's callers. */
package psdi.app.inventory;

import java.rmi.RemoteException;
import java.util.Date;

import psdi.mbo.MboRemote;
import psdi.util.MXException;

public interface InventoryRemote extends MboRemote
{
	MboRemote adjustPhysicalCount(String binnum, String lotnum, double physcnt, Date physcntdate, String memo, String conditioncode) throws MXException, RemoteException;

	double getDefaultIssueCost() throws MXException, RemoteException;
}
