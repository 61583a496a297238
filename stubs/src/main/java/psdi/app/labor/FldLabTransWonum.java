/* Stand-in for the host's psdi.app.labor.FldLabTransWonum: plain, written from the add-on's callers. */
package psdi.app.labor;

import java.rmi.RemoteException;

import psdi.mbo.MAXTableDomain;
import psdi.mbo.MboRemote;
import psdi.mbo.MboValue;
import psdi.util.MXException;

/** The work order labor is charged to: a WORKORDER of the site. */
public class FldLabTransWonum extends MAXTableDomain
{
	public FldLabTransWonum(MboValue mbv)
	{
		super(mbv);
		setRelationship("WORKORDER", "wonum = :" + mbv.getName() + " and siteid = :siteid");
		setListCriteria("siteid = :siteid");
	}

	/** The labor is charged to the work order's asset. */
	public void action() throws MXException, RemoteException
	{
		MboRemote wo = getMboValue().getMbo().getMboSet("WORKORDER").getMbo(0);
		if (wo != null)
			getMboValue().getMbo().setValue("assetnum", wo.getString("assetnum"), 11L);
	}
}
