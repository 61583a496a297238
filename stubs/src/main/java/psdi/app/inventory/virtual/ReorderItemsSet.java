/* Stand-in for the host's psdi.app.inventory.virtual.ReorderItemsSet: plain, written from the add-on's callers. */
package psdi.app.inventory.virtual;

import java.rmi.RemoteException;
import java.util.LinkedHashMap;
import java.util.Map;

import psdi.app.inventory.ReorderRemote;
import psdi.app.pr.PRRemote;
import psdi.mbo.Mbo;
import psdi.mbo.MboRemote;
import psdi.mbo.MboServerInterface;
import psdi.mbo.MboSet;
import psdi.mbo.MboSetRemote;
import psdi.mbo.NonPersistentMboSet;
import psdi.util.MXException;

/** The items to reorder; execute() orders them. */
public class ReorderItemsSet extends NonPersistentMboSet implements ReorderItemsSetRemote, Runnable
{
	public ReorderItemsSet(MboServerInterface ms) throws RemoteException
	{
		super(ms);
	}

	protected Mbo getMboInstance(MboSet ms) throws MXException, RemoteException
	{
		return new ReorderItems(ms);
	}

	/**
	 * Requests the rows' items: one PR per site, a line per row (PR.createPRLineFromReorder),
	 * saved; every row gets the first and last PR number made in STARTPRNUM and ENDPRNUM.
	 */
	public void execute() throws MXException, RemoteException
	{
		MboSetRemote prSet = getMboServer().getMboSet("PR", getUserInfo());
		Map<String, PRRemote> prs = new LinkedHashMap<String, PRRemote>();
		for (int i = 0; getMbo(i) != null; i++)
		{
			MboRemote r = getMbo(i);
			String site = r.getString("siteid");
			PRRemote pr = prs.get(site);
			if (pr == null)
			{
				pr = (PRRemote) prSet.add(NOACCESSCHECK);
				pr.setValue("siteid", site, 11L);
				pr.setValue("orgid", r.getString("orgid"), 11L);
				pr.setValue("description", "Reorder", 11L);
				prs.put(site, pr);
			}
			pr.createPRLineFromReorder(r.getString("description"), r.getString("storeloc"), (ReorderRemote) r);
		}
		if (prs.isEmpty())
			return;
		prSet.save();
		String start = null;
		String end = null;
		for (PRRemote pr : prs.values())
		{
			String n = pr.getString("prnum");
			if (start == null || n.compareTo(start) < 0)
				start = n;
			if (end == null || n.compareTo(end) > 0)
				end = n;
		}
		for (int i = 0; getMbo(i) != null; i++)
		{
			getMbo(i).setValue("startprnum", start, 11L);
			getMbo(i).setValue("endprnum", end, 11L);
		}
	}

	/** execute() in its own thread; a refusal is kept as a warning of the set. */
	public void run()
	{
		try
		{
			execute();
		}
		catch (MXException e)
		{
			addWarning(e);
		}
		catch (RemoteException e)
		{
			throw new RuntimeException(e);
		}
	}
}
