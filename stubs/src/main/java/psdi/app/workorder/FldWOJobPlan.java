/* Stand-in for the host's psdi.app.workorder.FldWOJobPlan: plain, written from the add-on's callers. */
package psdi.app.workorder;

import java.rmi.RemoteException;

import psdi.mbo.MAXTableDomain;
import psdi.mbo.Mbo;
import psdi.mbo.MboValue;
import psdi.util.MXException;

/** The job plan of a work order: a JOBPLAN; on a work order, choosing one applies it. */
public class FldWOJobPlan extends MAXTableDomain
{
	public FldWOJobPlan(MboValue mbv)
	{
		super(mbv);
		String attr = getMboValue().getAttributeName();
		setRelationship("JOBPLAN", "jpnum = :" + attr);
		setLookupKeyMapInOrder(new String[] { attr }, new String[] { "jpnum" });
	}

	public void action() throws MXException, RemoteException
	{
		super.action();
		Mbo mbo = getMboValue().getMbo();
		if (!getMboValue().isNull() && mbo instanceof WO)
			((WO) mbo).copyJobPlanToWorkPlan();
	}
}
