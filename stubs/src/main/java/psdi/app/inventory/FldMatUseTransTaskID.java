/* Stand-in for the host's psdi.app.inventory.FldMatUseTransTaskID: plain, written from the add-on's callers. */
package psdi.app.inventory;

import java.rmi.RemoteException;

import psdi.mbo.MAXTableDomain;
import psdi.mbo.Mbo;
import psdi.mbo.MboRemote;
import psdi.mbo.MboValue;
import psdi.util.MXException;

/**
 * The task of the work order (WONUM) an issue is charged to: a WORKORDER whose parent is that work
 * order. The issue is then charged to the task (REFWO), or back to the work order when cleared.
 */
public class FldMatUseTransTaskID extends MAXTableDomain
{
	public FldMatUseTransTaskID(MboValue mbv)
	{
		super(mbv);
		setRelationship("WORKORDER", "parent = :wonum and taskid = :" + mbv.getName() + " and siteid = :siteid");
		setListCriteria("parent = :wonum and siteid = :siteid");
	}

	public void action() throws MXException, RemoteException
	{
		Mbo mbo = getMboValue().getMbo();
		MboRemote task = getMboValue().isNull() ? null : getMboSet().getMbo(0);
		mbo.setValue("refwo", task != null ? task.getString("wonum") : mbo.getString("wonum"), 11L);
	}
}
