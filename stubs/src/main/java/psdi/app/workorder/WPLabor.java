/* Stand-in for the host's psdi.app.workorder.WPLabor: plain, written from the add-on's callers. */
package psdi.app.workorder;

import java.rmi.RemoteException;
import psdi.mbo.Mbo;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSet;
import psdi.mbo.MboSetRemote;
import psdi.util.MXException;

public class WPLabor extends Mbo implements WPLaborRemote
{
	public WPLabor(MboSet ms) throws MXException, RemoteException
	{
		super(ms);
	}

	/** A new row of the owning work order (WONUM, site, organization). */
	public void add() throws MXException, RemoteException
	{
		super.add();
		MboRemote owner = getOwner();
		if (owner != null && owner.isBasedOn("WORKORDER"))
		{
			setValue("wonum", owner.getString("wonum"), NOACCESSCHECK | NOVALIDATION_AND_NOACTION);
			setValue("siteid", owner.getString("siteid"), NOACCESSCHECK | NOVALIDATION_AND_NOACTION);
			setValue("orgid", owner.getString("orgid"), NOACCESSCHECK | NOVALIDATION_AND_NOACTION);
		}
	}

	/** Takes over the plan values of the source row (a job plan labor or another planned labor row). */
	public void copyPlan(MboRemote source) throws MXException, RemoteException
	{
		String[] attrs = { "laborcode", "craft", "skilllevel", "vendor", "contractnum", "quantity", "laborhrs", "rate", "linecost" };
		for (int i = 0; i < attrs.length; i++)
			if (!source.isNull(attrs[i]))
				setValue(attrs[i], source.getString(attrs[i]), NOACCESSCHECK);
	}

	/** The assignments made for this planned labor (relation ASSIGNMENT). */
	public MboSetRemote getAssignmentSet() throws MXException, RemoteException
	{
		return getMboSet("ASSIGNMENT");
	}
}
