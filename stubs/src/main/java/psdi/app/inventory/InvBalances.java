/* Stand-in for the host's psdi.app.inventory.InvBalances: plain, written from the add-on's callers. */
package psdi.app.inventory;

import java.rmi.RemoteException;

import psdi.mbo.Mbo;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSet;
import psdi.server.MXServer;
import psdi.util.MXApplicationException;
import psdi.util.MXException;

/**
 * The stock of an item in a storeroom bin, lot and condition (INVBALANCES): CURBAL, the last
 * physical count PHYSCNT / PHYSCNTDATE, and RECONCILED, true while the current balance has been
 * made to agree with the last count.
 */
public class InvBalances extends Mbo implements InvBalancesRemote
{
	public InvBalances(MboSet ms) throws RemoteException
	{
		super(ms);
	}

	/**
	 * Makes the current balance the physically counted one. An INVTRANS row of type RECBALADJ
	 * (quantity = count - old balance) is added and returned unsaved; it is saved with this row.
	 * A balance already reconciled is refused with inventory/balanceReconciled ("This balance
	 * record has already been reconciled.").
	 */
	public MboRemote reconcileBalances() throws MXException, RemoteException
	{
		if (getBoolean("reconciled"))
			throw new MXApplicationException("inventory", "balanceReconciled");
		double curbal = getDouble("curbal");
		double physcnt = getDouble("physcnt");
		MboRemote tx = getMboSet("$reconcile", "INVTRANS", "1=0").add(NOACCESSCHECK);
		String[] keys = { "itemnum", "itemsetid", "siteid", "orgid", "binnum", "lotnum", "conditioncode" };
		for (int i = 0; i < keys.length; i++)
			tx.setValue(keys[i], getString(keys[i]), 11L);
		tx.setValue("storeloc", getString("location"), 11L);
		fillTransaction(tx, "RECBALADJ", physcnt - curbal, curbal, physcnt, null);
		setValue("curbal", physcnt, 11L);
		setValue("reconciled", true, 11L);
		return tx;
	}

	/** The balance an INVTRANS row (item, storeroom, site, bin, lot, condition) is about, or null. */
	static MboRemote balanceOf(MboRemote tx) throws MXException, RemoteException
	{
		StringBuffer w = new StringBuffer("itemnum = :itemnum and itemsetid = :itemsetid and location = :storeloc and siteid = :siteid");
		String[] opt = { "binnum", "lotnum", "conditioncode" };
		for (int i = 0; i < opt.length; i++)
			w.append(" and ").append(opt[i]).append(tx.isNull(opt[i]) ? " is null" : " = :" + opt[i]);
		return tx.getMboSet("$invbalances", "INVBALANCES", w.toString()).getMbo(0);
	}

	static void fillTransaction(MboRemote tx, String transtype, double quantity, double curbal, double physcnt, String memo) throws MXException, RemoteException
	{
		tx.setValue("transtype", transtype, 11L);
		tx.setValue("quantity", quantity, 11L);
		tx.setValue("curbal", curbal, 11L);
		tx.setValue("physcnt", physcnt, 11L);
		tx.setValue("transdate", MXServer.getMXServer().getDate(), 11L);
		tx.setValue("enterby", tx.getUserInfo().getUserName(), 11L);
		tx.setValue("memo", memo, 11L);
	}
}
