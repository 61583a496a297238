/* Stand-in for the host's psdi.app.po.virtual.ReceiptInput: plain, written from the add-on's callers. */
package psdi.app.po.virtual;

import java.rmi.RemoteException;
import java.util.Date;

import psdi.app.po.POLineRemote;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSet;
import psdi.mbo.MboSetRemote;
import psdi.mbo.NonPersistentMbo;
import psdi.server.MXServer;
import psdi.util.MXException;

/**
 * A receipt to be made of a PO line: the line is given by setPOLineMbo, the quantity received
 * by QUANTITY (none: what is still to be received).
 */
public class ReceiptInput extends NonPersistentMbo implements ReceiptInputRemote
{
	private POLineRemote poLine;

	public ReceiptInput(MboSet ms) throws RemoteException
	{
		super(ms);
	}

	public void setPOLineMbo(POLineRemote poLine) throws RemoteException
	{
		this.poLine = poLine;
	}

	/**
	 * Adds to the target set (MATRECTRANS or SERVRECTRANS) the receipt of the PO line: its PO,
	 * line, item, charges and unit cost, the quantity received and its cost.
	 */
	public MboRemote createReceipt(MboSetRemote targetSet) throws MXException, RemoteException
	{
		MboRemote r = targetSet.add(NOACCESSCHECK);
		String[] attrs = { "ponum", "polinenum", "siteid", "orgid", "itemnum", "itemsetid", "description", "unitcost",
			"assetnum", "gldebitacct" };
		for (int i = 0; i < attrs.length; i++)
			r.setValue(attrs[i], poLine.getString(attrs[i]), 11L);
		double qty = isNull("quantity") ? poLine.getDouble("orderqty") - poLine.getDouble("receivedqty") : getDouble("quantity");
		r.setValue("refwo", poLine.getString("wonum"), 11L);
		r.setValue("quantity", qty, 11L);
		r.setValue("linecost", qty * poLine.getDouble("unitcost"), 11L);
		Date now = MXServer.getMXServer().getDate();
		r.setValue("transdate", now, 11L);
		r.setValue("enterby", getUserName(), 11L);
		return r;
	}
}
