/* Stand-in for the host's psdi.app.contract.warranty.WarrantyViewLineSet: plain, written from the add-on's callers. */
package psdi.app.contract.warranty;

import java.rmi.RemoteException;

import psdi.mbo.Mbo;
import psdi.mbo.MboRemote;
import psdi.mbo.MboServerInterface;
import psdi.mbo.MboSet;
import psdi.util.MXApplicationException;
import psdi.util.MXException;

/** Lines of a warranty contract. */
public class WarrantyViewLineSet extends MboSet implements WarrantyViewLineSetRemote
{
	public WarrantyViewLineSet(MboServerInterface ms) throws RemoteException
	{
		super(ms);
	}

	protected Mbo getMboInstance(MboSet ms) throws MXException, RemoteException
	{
		return new WarrantyViewLine(ms);
	}

	/** A cancelled or closed contract (CONTRACTSTATUS CAN, CLOSE) takes no lines: contract/cannotAddWarrantyLines. */
	public void canAdd() throws MXException
	{
		super.canAdd();
		try
		{
			MboRemote owner = getOwner();
			if (owner == null || !owner.isBasedOn("WARRANTYVIEW") || owner.isNull("status"))
				return;
			String status = getTranslator().toInternalString("CONTRACTSTATUS", owner.getString("status"), owner);
			if ("CAN".equals(status) || "CLOSE".equals(status))
				throw new MXApplicationException("contract", "cannotAddWarrantyLines");
		}
		catch (RemoteException e)
		{
			throw new MXApplicationException("system", "remoteexception", e);
		}
	}
}
