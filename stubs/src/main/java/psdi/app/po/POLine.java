/* Stand-in for the host's psdi.app.po.POLine: plain, written from the add-on's callers. */
package psdi.app.po;

import java.rmi.RemoteException;

import psdi.mbo.Mbo;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSet;
import psdi.mbo.StatefulMboRemote;
import psdi.util.MXException;
import psdi.util.MXSystemException;

/** A line of a purchase order (POLINE: PONUM, POLINENUM, SITEID, ITEMNUM, ORDERQTY, RECEIVEDQTY...). */
public class POLine extends Mbo implements POLineRemote
{
	public POLine(MboSet ms) throws RemoteException
	{
		super(ms);
	}

	/** A line added under a PO takes its PO number and site and the next line number. */
	public void add() throws MXException, RemoteException
	{
		super.add();
		MboRemote po = getOwner();
		if (po != null && po.isBasedOn("PO"))
		{
			setValue("ponum", po.getString("ponum"), NOACCESSCHECK | NOVALIDATION_AND_NOACTION);
			setValue("siteid", po.getString("siteid"), NOACCESSCHECK | NOVALIDATION_AND_NOACTION);
			setValue("orgid", po.getString("orgid"), NOACCESSCHECK | NOVALIDATION_AND_NOACTION);
			setValue("polinenum", (int) getThisMboSet().max("polinenum") + 1, NOACCESSCHECK | NOVALIDATION_AND_NOACTION);
		}
	}

	/** Under an approved PO (internal APPR) the ordering fields are read-only. */
	public void init() throws MXException
	{
		super.init();
		try
		{
			MboRemote po = getOwner();
			if (po instanceof StatefulMboRemote && po.isBasedOn("PO") && "APPR".equals(((StatefulMboRemote) po).getInternalStatus()))
				setApprEditibilityFlags(getDouble("receivedqty") > 0, true);
		}
		catch (RemoteException e)
		{
			throw new MXSystemException("system", "remote", e);
		}
	}

	/** Sets the read-only flag of the fields an approved PO fixes (the flag given). */
	protected void setApprEditibilityFlags(boolean doPOLineReceiptsExist, boolean flag) throws MXException, RemoteException
	{
		String[] fields = { "itemnum", "description", "linetype", "orderqty", "orderunit", "unitcost", "linecost", "storeloc" };
		setFieldFlag(fields, READONLY, flag);
	}
}
