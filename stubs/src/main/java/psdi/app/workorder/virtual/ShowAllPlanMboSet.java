/* Stand-in for the host's psdi.app.workorder.virtual.ShowAllPlanMboSet: plain, written from the add-on's callers. */
package psdi.app.workorder.virtual;

import java.rmi.RemoteException;

import psdi.mbo.FauxMboSet;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.mbo.SqlFormat;
import psdi.util.MXException;

/** The plan rows of one object (WPLABOR, PLUSTWPSERV...) of a work order and of all its tasks. */
public class ShowAllPlanMboSet extends FauxMboSet
{
	private String setName;
	private String planObject;

	public ShowAllPlanMboSet(MboRemote owner, String name, String object) throws RemoteException
	{
		super(owner);
		setName = name;
		planObject = object;
	}

	public String getSetName()
	{
		return setName;
	}

	public void fetchMbos(int toPosition) throws MXException, RemoteException
	{
		MboRemote owner = getOwner();
		if (owner == null)
			return;
		MboSetRemote rows = getMboServer().getMboSet(planObject, getUserInfo());
		// the plan rows' field classes reach their work order through the owner
		rows.setOwner(owner);
		rows.setWhere(new SqlFormat(owner, "siteid = :siteid and wonum in (select wonum from workorder where "
			+ "(wonum = :wonum or parent = :wonum) and siteid = :siteid)").format());
		for (int i = 0; rows.getMbo(i) != null; i++)
			mboVec.add(rows.getMbo(i));
	}
}
