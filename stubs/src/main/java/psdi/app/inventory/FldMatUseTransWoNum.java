/* Stand-in for the host's psdi.app.inventory.FldMatUseTransWoNum: plain, written from the add-on's callers. */
package psdi.app.inventory;

import java.rmi.RemoteException;

import psdi.mbo.MAXTableDomain;
import psdi.mbo.MboValue;
import psdi.util.MXException;

/** The work order of an issue: a WORKORDER of the site; the issue is charged to it (REFWO). */
public class FldMatUseTransWoNum extends MAXTableDomain
{
	public FldMatUseTransWoNum(MboValue mbv)
	{
		super(mbv);
		setRelationship("WORKORDER", "wonum = :" + mbv.getName() + " and siteid = :siteid");
		setListCriteria("siteid = :siteid");
	}

	public void action() throws MXException, RemoteException
	{
		getMboValue().getMbo().setValue("refwo", getMboValue().getString(), 11L);
	}
}
