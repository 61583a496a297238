/* Stand-in for the host's psdi.app.invoice.FldInvoiceCostWONumNonPer: plain, written from the add-on's callers. */
package psdi.app.invoice;

import java.rmi.RemoteException;

import psdi.mbo.MAXTableDomain;
import psdi.mbo.MboValue;
import psdi.util.MXException;

/** The work order an invoice cost is charged to (kept in WONUM and REFWO): a WORKORDER of the site. */
public class FldInvoiceCostWONumNonPer extends MAXTableDomain
{
	public FldInvoiceCostWONumNonPer(MboValue mbv)
	{
		super(mbv);
		setRelationship("WORKORDER", "wonum = :" + mbv.getName() + " and siteid = :siteid");
		setListCriteria("siteid = :siteid");
	}

	public void action() throws MXException, RemoteException
	{
		getMboValue().getMbo().setValue("wonum", getMboValue().getString(), 11L);
		getMboValue().getMbo().setValue("refwo", getMboValue().getString(), 11L);
	}
}
