/* Stand-in for the host's psdi.app.contract.warranty.WarrantyViewSet: plain, written from the add-on's callers. */
package psdi.app.contract.warranty;

import java.rmi.RemoteException;

import psdi.mbo.Mbo;
import psdi.mbo.MboServerInterface;
import psdi.mbo.MboSet;
import psdi.util.MXException;

/** Warranty contracts; appendToWhere adds its clause to the set's where when the set is read. */
public class WarrantyViewSet extends MboSet implements WarrantyViewSetRemote
{
	public WarrantyViewSet(MboServerInterface ms) throws RemoteException
	{
		super(ms);
	}

	protected Mbo getMboInstance(MboSet ms) throws MXException, RemoteException
	{
		return new WarrantyView(ms);
	}

	/** The set's own clause on top of its where (none here). */
	public String appendToWhere() throws MXException, RemoteException
	{
		return "";
	}

	public String getCompleteWhere() throws MXException, RemoteException
	{
		String where = super.getCompleteWhere();
		String more = appendToWhere();
		if (more == null || more.trim().length() == 0)
			return where;
		return where.length() == 0 ? "(" + more + ")" : where + " and (" + more + ")";
	}
}
