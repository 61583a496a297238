/* Stand-in for the host's psdi.app.pm.virtual.PmWorkGenerationSet: plain, written from the add-on's callers. */
package psdi.app.pm.virtual;

import java.rmi.RemoteException;
import java.util.Vector;

import psdi.app.workorder.WO;
import psdi.mbo.Mbo;
import psdi.mbo.MboRemote;
import psdi.mbo.MboServerInterface;
import psdi.mbo.MboSet;
import psdi.mbo.MboSetRemote;
import psdi.mbo.NonPersistentMboSet;
import psdi.util.MXException;

/**
 * Work generation from PMs. executeOnSet makes one work order per selected PM of the given set,
 * from the PM's attributes; the work order found above this set's owner becomes its parent.
 */
public class PmWorkGenerationSet extends NonPersistentMboSet implements PmWorkGenerationSetRemote
{
	public PmWorkGenerationSet(MboServerInterface ms) throws MXException, RemoteException
	{
		super(ms);
	}

	protected Mbo getMboInstance(MboSet ms) throws MXException, RemoteException
	{
		return new PmWorkGeneration(ms);
	}

	public void executeOnSet(MboSetRemote pmSet) throws MXException, RemoteException
	{
		MboRemote parent = getOwner();
		while (parent != null && !parent.isBasedOn("WORKORDER"))
			parent = parent.getOwner();
		Vector selection = pmSet.getSelection();
		if (selection.isEmpty())
			return;
		MboSetRemote woSet = getMboServer().getMboSet("WORKORDER", getUserInfo());
		for (int i = 0; i < selection.size(); i++)
		{
			MboRemote pm = (MboRemote) selection.elementAt(i);
			WO wo = (WO) woSet.add();
			wo.setAttrFromWoGen(pm);
			if (parent != null)
				wo.setValue("parent", parent.getString("wonum"), NOACCESSCHECK);
		}
		woSet.save();
	}
}
