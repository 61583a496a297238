/* Stand-in for the host's psdi.app.workorder.virtual.ChildrenSet: plain, written from the add-on's callers. */
package psdi.app.workorder.virtual;

import java.rmi.RemoteException;

import psdi.mbo.FauxMboSet;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.mbo.SqlFormat;
import psdi.util.MXException;

/**
 * The child work orders of a work order (relation CHILDREN): the WORKORDER rows its relationship
 * selects for the owner.
 */
public class ChildrenSet extends FauxMboSet
{
	public ChildrenSet(MboRemote owner) throws RemoteException
	{
		super(owner);
	}

	public void fetchMbos(int toPosition) throws MXException, RemoteException
	{
		MboRemote owner = getOwner();
		if (owner == null)
			return;
		String rel = getRelationship();
		if (rel == null || rel.trim().length() == 0)
			rel = "parent = :wonum and siteid = :siteid";
		MboSetRemote wos = getMboServer().getMboSet("WORKORDER", getUserInfo());
		wos.setWhere(new SqlFormat(owner, rel).format());
		for (int i = 0; wos.getMbo(i) != null; i++)
			mboVec.add(wos.getMbo(i));
	}
}
