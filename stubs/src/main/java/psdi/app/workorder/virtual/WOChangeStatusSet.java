/* Stand-in for the host's psdi.app.workorder.virtual.WOChangeStatusSet: plain, written from the add-on's callers. */
package psdi.app.workorder.virtual;

import java.rmi.RemoteException;
import java.util.Vector;

import psdi.mbo.Mbo;
import psdi.mbo.MboRemote;
import psdi.mbo.MboServerInterface;
import psdi.mbo.MboSet;
import psdi.mbo.MboSetRemote;
import psdi.mbo.NonPersistentMboSet;
import psdi.mbo.SqlFormat;
import psdi.mbo.StatefulMboRemote;
import psdi.util.MXException;

/**
 * The change status dialog of work orders (object WOCHANGESTATUS). Its row holds STATUS, ASOFDATE
 * and MEMO; execute changes the owning work order, or each selected one of its list, to it.
 */
public class WOChangeStatusSet extends NonPersistentMboSet
{
	public WOChangeStatusSet(MboServerInterface ms) throws MXException, RemoteException
	{
		super(ms);
	}

	protected Mbo getMboInstance(MboSet ms) throws MXException, RemoteException
	{
		return new WOChangeStatus(ms);
	}

	/** A WORKORDER set holding the work order (read again by number and site), to change and save. */
	protected MboSetRemote getMboIntoSet(MboRemote mbo) throws MXException, RemoteException
	{
		MboSetRemote woSet = getMboServer().getMboSet("WORKORDER", getUserInfo());
		woSet.setWhere(new SqlFormat(mbo, "wonum = :wonum and siteid = :siteid").format());
		return woSet;
	}

	/** The selected work orders of the owner's list, else the owner. */
	public void execute() throws MXException, RemoteException
	{
		MboRemote owner = getOwner();
		if (owner == null)
			return;
		Vector selection = owner.getThisMboSet().getSelection();
		if (selection == null || selection.isEmpty())
			execute(owner);
		else
			for (int i = 0; i < selection.size(); i++)
				execute((MboRemote) selection.elementAt(i));
	}

	/** Changes the work order to the dialog's status, as of its date, with its memo, and saves it. */
	public void execute(MboRemote mbo) throws MXException, RemoteException
	{
		MboRemote params = getMbo(0);
		if (params == null)
			return;
		MboSetRemote woSet = getMboIntoSet(mbo);
		StatefulMboRemote wo = (StatefulMboRemote) woSet.getMbo(0);
		if (wo == null)
			return;
		wo.changeStatus(params.getString("status"), params.getDate("asofdate"), params.getString("memo"));
		woSet.save();
		MXException[] warnings = woSet.getWarnings();
		if (warnings != null)
			for (int i = 0; i < warnings.length; i++)
				addWarning(warnings[i]);
	}
}
