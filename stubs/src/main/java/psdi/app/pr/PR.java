/* Stand-in for the host's psdi.app.pr.PR: plain, written from the add-on's callers. */
package psdi.app.pr;

import java.rmi.RemoteException;

import psdi.app.inventory.ReorderRemote;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSet;
import psdi.mbo.MboSetRemote;
import psdi.mbo.StatefulMbo;
import psdi.util.MXException;

/** A purchase requisition (PR: PRNUM, SITEID, STATUS of PRSTATUS); its lines are PRLINE rows. */
public class PR extends StatefulMbo implements PRRemote
{
	public PR(MboSet ms) throws RemoteException
	{
		super(ms);
	}

	public String getStatusListName() throws RemoteException
	{
		return "PRSTATUS";
	}

	/**
	 * Adds a line (relationship PRLINE) asking for a reorder row's item: the next line number, the
	 * row's item, quantity and work order, the storeroom and description given, type ITEM.
	 */
	public PRLineRemote createPRLineFromReorder(String description, String storeloc, ReorderRemote reoRemote) throws MXException, RemoteException
	{
		MboSetRemote lines = getMboSet("PRLINE");
		int next = (int) lines.max("prlinenum") + 1;
		MboRemote l = lines.add(NOACCESSCHECK);
		l.setValue("prnum", getString("prnum"), 11L);
		l.setValue("siteid", getString("siteid"), 11L);
		l.setValue("orgid", getString("orgid"), 11L);
		l.setValue("prlinenum", next, 11L);
		l.setValue("itemnum", reoRemote.getString("itemnum"), 11L);
		l.setValue("itemsetid", reoRemote.getString("itemsetid"), 11L);
		l.setValue("orderqty", reoRemote.getDouble("orderqty"), 11L);
		l.setValue("wonum", reoRemote.getString("wonum"), 11L);
		l.setValue("storeloc", storeloc, 11L);
		l.setValue("description", description, 11L);
		l.setValue("linetype", getTranslator().toExternalDefaultValue("LINETYPE", "ITEM", l), 11L);
		return (PRLineRemote) l;
	}
}
