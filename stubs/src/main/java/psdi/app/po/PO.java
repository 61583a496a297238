/* Stand-in for the host's psdi.app.po.PO: plain, written from the add-on's callers. */
package psdi.app.po;

import java.rmi.RemoteException;

import psdi.mbo.MboRemote;
import psdi.mbo.MboSet;
import psdi.mbo.MboSetRemote;
import psdi.mbo.StatefulMbo;
import psdi.util.MXException;

/** A purchase order (PO: PONUM, SITEID, STATUS of POSTATUS); its lines are POLINE rows. */
public class PO extends StatefulMbo implements PORemote
{
	public PO(MboSet ms) throws RemoteException
	{
		super(ms);
	}

	public String getStatusListName() throws RemoteException
	{
		return "POSTATUS";
	}

	/**
	 * Adds to the PO lines the order of a PR line: the next line number, the PR line's item,
	 * quantity, costs, storeroom and charges, and the PR line it comes from (PRNUM, PRLINENUM);
	 * the PR line is marked ordered on this PO.
	 */
	public MboRemote createPOLineFromPR(MboRemote fromPR, MboRemote fromPRLine, MboSetRemote poLines) throws MXException, RemoteException
	{
		int next = (int) poLines.max("polinenum") + 1;
		MboRemote l = poLines.add(NOACCESSCHECK);
		l.setValue("ponum", getString("ponum"), 11L);
		l.setValue("siteid", getString("siteid"), 11L);
		l.setValue("orgid", getString("orgid"), 11L);
		l.setValue("polinenum", next, 11L);
		String[] attrs = { "itemnum", "itemsetid", "description", "linetype", "orderqty", "orderunit", "unitcost", "linecost",
			"storeloc", "wonum", "assetnum", "location", "gldebitacct" };
		for (int i = 0; i < attrs.length; i++)
			l.setValue(attrs[i], fromPRLine.getString(attrs[i]), 11L);
		l.setValue("prnum", fromPR.getString("prnum"), 11L);
		l.setValue("prlinenum", fromPRLine.getString("prlinenum"), 11L);
		fromPRLine.setValue("ponum", getString("ponum"), 11L);
		fromPRLine.setValue("polinenum", next, 11L);
		return l;
	}
}
