/* Stand-in for the host's psdi.app.contract.warranty.WarrantyViewLine: plain, written from the add-on's callers. */
package psdi.app.contract.warranty;

import java.rmi.RemoteException;

import psdi.mbo.Mbo;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSet;
import psdi.util.MXApplicationException;
import psdi.util.MXException;

/** A line of a warranty contract (WARRANTYVIEWLINE, on CONTRACTLINE). */
public class WarrantyViewLine extends Mbo implements WarrantyViewLineRemote
{
	public WarrantyViewLine(MboSet ms) throws RemoteException
	{
		super(ms);
	}

	/** The line takes its contract's number, revision and organization. */
	public void add() throws MXException, RemoteException
	{
		super.add();
		MboRemote owner = getOwner();
		if (owner != null && owner.isBasedOn("WARRANTYVIEW"))
		{
			setValue("contractnum", owner.getString("contractnum"), NOACCESSCHECK | NOVALIDATION_AND_NOACTION);
			setValue("revisionnum", owner.getString("revisionnum"), NOACCESSCHECK | NOVALIDATION_AND_NOACTION);
			setValue("orgid", owner.getString("orgid"), NOACCESSCHECK | NOVALIDATION_AND_NOACTION);
		}
	}

	/** A cancelled line (LINESTATUS CAN) stays: contract/cannotDelCancelLine. */
	public void canDelete() throws MXException, RemoteException
	{
		super.canDelete();
		if (!toBeAdded() && !isNull("linestatus")
				&& "CAN".equals(getTranslator().toInternalString("CONTRACTSTATUS", getString("linestatus"), this)))
			throw new MXApplicationException("contract", "cannotDelCancelLine");
	}
}
