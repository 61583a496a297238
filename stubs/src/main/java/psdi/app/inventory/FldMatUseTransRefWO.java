/* Stand-in for the host's psdi.app.inventory.FldMatUseTransRefWO: plain, written from the add-on's callers. */
package psdi.app.inventory;

import java.rmi.RemoteException;

import psdi.mbo.MAXTableDomain;
import psdi.mbo.MboRemote;
import psdi.mbo.MboValue;
import psdi.util.MXException;

/** The work order an issue is charged to: a WORKORDER of the site. */
public class FldMatUseTransRefWO extends MAXTableDomain
{
	public FldMatUseTransRefWO(MboValue mbv)
	{
		super(mbv);
		setRelationship("WORKORDER", "wonum = :" + mbv.getName() + " and siteid = :siteid");
		setListCriteria("siteid = :siteid");
	}

	/** The work order the issue is entered under: the row's owner when it is one, else null. */
	public MboRemote getWoOwner() throws MXException, RemoteException
	{
		MboRemote owner = getMboValue().getMbo().getOwner();
		return owner != null && owner.isBasedOn("WORKORDER") ? owner : null;
	}
}
