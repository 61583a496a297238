/* Stand-in for the host's psdi.app.invoice.FldInvoiceCostTaskIDNonPer: plain, written from the add-on's callers. */
package psdi.app.invoice;

import java.rmi.RemoteException;

import psdi.mbo.MAXTableDomain;
import psdi.mbo.Mbo;
import psdi.mbo.MboRemote;
import psdi.mbo.MboValue;
import psdi.util.MXException;

/**
 * The task of the work order (WONUMNONPER) an invoice cost is charged to: a WORKORDER whose
 * parent is that work order. The cost is then charged to the task (REFWO).
 */
public class FldInvoiceCostTaskIDNonPer extends MAXTableDomain
{
	public FldInvoiceCostTaskIDNonPer(MboValue mbv)
	{
		super(mbv);
		setRelationship("WORKORDER", "parent = :wonumnonper and taskid = :" + mbv.getName() + " and siteid = :siteid");
		setListCriteria("parent = :wonumnonper and siteid = :siteid");
	}

	public void action() throws MXException, RemoteException
	{
		Mbo mbo = getMboValue().getMbo();
		MboRemote task = getMboValue().isNull() ? null : getMboSet().getMbo(0);
		mbo.setValue("refwo", task != null ? task.getString("wonum") : mbo.getString("wonumnonper"), 11L);
	}
}
