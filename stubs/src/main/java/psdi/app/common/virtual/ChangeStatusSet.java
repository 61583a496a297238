/* Stand-in for the host's psdi.app.common.virtual.ChangeStatusSet: plain, written from the add-on's callers. */
package psdi.app.common.virtual;

import java.rmi.RemoteException;
import java.util.Vector;

import psdi.mbo.MboRemote;
import psdi.mbo.MboServerInterface;
import psdi.mbo.MboSetRemote;
import psdi.mbo.NonPersistentMboSet;
import psdi.mbo.StatefulMboRemote;
import psdi.util.MXException;

/**
 * The change-status dialog of an object. Its row holds the new STATUS, the date it takes effect
 * (ASOFDATE) and a MEMO; execute() gives them to the record the dialog was opened on (the set's
 * owner) or, from a list, to each selected record, and saves it.
 */
public abstract class ChangeStatusSet extends NonPersistentMboSet
{
	public ChangeStatusSet(MboServerInterface ms) throws RemoteException
	{
		super(ms);
	}

	/** The set the record is changed and saved in: plainly, its own set. */
	protected MboSetRemote getMboIntoSet(MboRemote mbo) throws MXException, RemoteException
	{
		return mbo.getThisMboSet();
	}

	/** The record takes the dialog row's STATUS as of its ASOFDATE, with its MEMO. */
	protected void changeMboStatus(MboRemote mbo, MboRemote param) throws MXException, RemoteException
	{
		((StatefulMboRemote) mbo).changeStatus(param.getString("status"), param.getDate("asofdate"), param.getString("memo"));
	}

	public void execute() throws MXException, RemoteException
	{
		MboRemote owner = getOwner();
		if (owner == null)
			return;
		Vector sel = owner.getThisMboSet().getSelection();
		if (sel == null || sel.isEmpty())
			execute(owner);
		else
			for (int i = 0; i < sel.size(); i++)
				execute((MboRemote) sel.get(i));
	}

	/** Changes the status of the record as found in getMboIntoSet's set, then saves that set. */
	public void execute(MboRemote mbo) throws MXException, RemoteException
	{
		MboSetRemote target = getMboIntoSet(mbo);
		MboRemote row = mbo;
		if (target != mbo.getThisMboSet())
		{
			row = target.getMboForUniqueId(mbo.getUniqueIDValue());
			if (row == null)
				row = target.getMbo(0);
		}
		changeMboStatus(row, setup());
		target.save();
	}
}
