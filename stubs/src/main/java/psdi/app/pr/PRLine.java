/* Stand-in for the host's psdi.app.pr.PRLine: plain, written from the add-on's callers. */
package psdi.app.pr;

import java.rmi.RemoteException;

import psdi.mbo.Mbo;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSet;
import psdi.mbo.StatefulMboRemote;
import psdi.util.MXException;
import psdi.util.MXSystemException;

/** A line of a purchase requisition (PRLINE: PRNUM, PRLINENUM, SITEID, ITEMNUM, ORDERQTY...). */
public class PRLine extends Mbo implements PRLineRemote
{
	public PRLine(MboSet ms) throws RemoteException
	{
		super(ms);
	}

	/** Under an approved PR (internal APPR) the requesting fields are read-only. */
	public void init() throws MXException
	{
		super.init();
		try
		{
			MboRemote pr = getOwner();
			if (pr instanceof StatefulMboRemote && pr.isBasedOn("PR") && "APPR".equals(((StatefulMboRemote) pr).getInternalStatus()))
				setApprEditibilityFlags();
		}
		catch (RemoteException e)
		{
			throw new MXSystemException("system", "remote", e);
		}
	}

	/** Makes read-only the fields an approved PR fixes. */
	protected void setApprEditibilityFlags() throws MXException, RemoteException
	{
		String[] fields = { "itemnum", "description", "linetype", "orderqty", "orderunit", "unitcost", "linecost", "storeloc" };
		setFieldFlag(fields, READONLY, true);
	}
}
