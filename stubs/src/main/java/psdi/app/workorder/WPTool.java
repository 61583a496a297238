/* Stand-in for the host's psdi.app.workorder.WPTool: plain, written from the add-on's callers. */
package psdi.app.workorder;

import java.rmi.RemoteException;
import psdi.mbo.Mbo;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSet;
import psdi.util.MXException;

public class WPTool extends Mbo implements WPToolRemote
{
	public WPTool(MboSet ms) throws MXException, RemoteException
	{
		super(ms);
	}

	/** A new TOOL row (LINETYPE of WPITEM) of the owning work order (WONUM, site, organization). */
	public void add() throws MXException, RemoteException
	{
		super.add();
		setValue("linetype", "TOOL", NOACCESSCHECK | NOVALIDATION_AND_NOACTION);
		MboRemote owner = getOwner();
		if (owner != null && owner.isBasedOn("WORKORDER"))
		{
			setValue("wonum", owner.getString("wonum"), NOACCESSCHECK | NOVALIDATION_AND_NOACTION);
			setValue("siteid", owner.getString("siteid"), NOACCESSCHECK | NOVALIDATION_AND_NOACTION);
			setValue("orgid", owner.getString("orgid"), NOACCESSCHECK | NOVALIDATION_AND_NOACTION);
		}
	}

	/** Takes over the plan values of the source row (tool, quantity, hours and rate). */
	public void copyPlan(MboRemote source) throws MXException, RemoteException
	{
		String[] attrs = { "itemnum", "itemsetid", "description", "itemqty", "hours", "rate", "linecost" };
		for (int i = 0; i < attrs.length; i++)
			if (!source.isNull(attrs[i]))
				setValue(attrs[i], source.getString(attrs[i]), NOACCESSCHECK);
	}
}
