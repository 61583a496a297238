/* Stand-in for the host's psdi.app.workorder.WPMaterial: plain, written from the add-on's callers. */
package psdi.app.workorder;

import java.rmi.RemoteException;
import psdi.mbo.Mbo;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSet;
import psdi.util.MXException;

public class WPMaterial extends Mbo implements WPMaterialRemote
{
	public WPMaterial(MboSet ms) throws MXException, RemoteException
	{
		super(ms);
	}

	/** A new MATERIAL row (LINETYPE of WPITEM) of the owning work order (WONUM, site, organization, its item set). */
	public void add() throws MXException, RemoteException
	{
		super.add();
		setValue("linetype", "MATERIAL", NOACCESSCHECK | NOVALIDATION_AND_NOACTION);
		MboRemote owner = getOwner();
		if (owner != null && owner.isBasedOn("WORKORDER"))
		{
			setValue("wonum", owner.getString("wonum"), NOACCESSCHECK | NOVALIDATION_AND_NOACTION);
			setValue("siteid", owner.getString("siteid"), NOACCESSCHECK | NOVALIDATION_AND_NOACTION);
			setValue("orgid", owner.getString("orgid"), NOACCESSCHECK | NOVALIDATION_AND_NOACTION);
			setValue("itemsetid", getInsertItemSetId(), NOACCESSCHECK | NOVALIDATION_AND_NOACTION);
		}
	}

	/** Takes over the plan values of the source row (item, quantity, cost and storeroom). */
	public void copyPlan(MboRemote source) throws MXException, RemoteException
	{
		String[] attrs = { "itemnum", "itemsetid", "description", "itemqty", "unitcost", "linecost", "location", "orderunit" };
		for (int i = 0; i < attrs.length; i++)
			if (!source.isNull(attrs[i]))
				setValue(attrs[i], source.getString(attrs[i]), NOACCESSCHECK);
	}
}
