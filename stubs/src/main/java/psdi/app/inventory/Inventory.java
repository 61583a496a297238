/* Stand-in for the host's psdi.app.inventory.Inventory: plain, written from the add-on's callers. */
package psdi.app.inventory;

import java.rmi.RemoteException;
import java.util.Date;

import psdi.mbo.Mbo;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSet;
import psdi.mbo.MboSetRemote;
import psdi.server.MXServer;
import psdi.util.MXApplicationException;
import psdi.util.MXException;

/**
 * An item stocked in a storeroom (INVENTORY: ITEMNUM, ITEMSETID, LOCATION, SITEID). Its stock is
 * held in the INVBALANCES rows of the same item, storeroom and site, one per bin, lot and
 * condition.
 */
public class Inventory extends Mbo implements InventoryRemote
{
	public Inventory(MboSet ms) throws RemoteException
	{
		super(ms);
	}

	/** The unit cost an issue is charged at: the average cost. */
	public double getDefaultIssueCost() throws MXException, RemoteException
	{
		return getDouble("avgcost");
	}

	/**
	 * Records a physical count of one balance of this item (bin, lot and condition; "" or null
	 * means none): an INVTRANS row of type PCOUNTADJ (quantity = count - current balance) is added,
	 * and the balance takes the count and its date and is no longer reconciled. The row is returned
	 * unsaved; saving its set saves the balance too.
	 */
	public MboRemote adjustPhysicalCount(String binnum, String lotnum, double physcnt, Date physcntdate, String memo, String conditioncode) throws MXException, RemoteException
	{
		MboRemote tx = getMboSet("$physcntadj", "INVTRANS", "1=0").add(NOACCESSCHECK);
		tx.setValue("itemnum", getString("itemnum"), 11L);
		tx.setValue("itemsetid", getString("itemsetid"), 11L);
		tx.setValue("storeloc", getString("location"), 11L);
		tx.setValue("siteid", getString("siteid"), 11L);
		tx.setValue("orgid", getString("orgid"), 11L);
		tx.setValue("binnum", binnum, 11L);
		tx.setValue("lotnum", lotnum, 11L);
		tx.setValue("conditioncode", conditioncode, 11L);
		MboRemote bal = InvBalances.balanceOf(tx);
		if (bal == null)
			throw new MXApplicationException("inventory", "noBalanceRecord");
		InvBalances.fillTransaction(tx, "PCOUNTADJ", physcnt - bal.getDouble("curbal"), bal.getDouble("curbal"), physcnt, memo);
		bal.setValue("physcnt", physcnt, 11L);
		bal.setValue("physcntdate", physcntdate, 11L);
		bal.setValue("reconciled", false, 11L);
		return tx;
	}
}
