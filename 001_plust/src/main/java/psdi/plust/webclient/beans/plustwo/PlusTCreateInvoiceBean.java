/*
 * Creates repair order invoices from this dialog's set when the set's owner is based on WORKORDER,
 * handing the work to the owning work order and adding an InvoicesCreated warning only if it
 * reports at least one; the inherited execute runs either way.
 */
package psdi.plust.webclient.beans.plustwo;

import java.rmi.RemoteException;

import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.plust.app.workorder.PlusTWORemote;
import psdi.util.MXApplicationException;
import psdi.util.MXException;
import psdi.webclient.system.beans.DataBean;
import psdi.webclient.system.controller.Utility;

public class PlusTCreateInvoiceBean extends DataBean
{

	public int execute() throws RemoteException, MXException
	{

		MboSetRemote mboSet = getMboSet();
		MboRemote owner = mboSet.getOwner();

		if (owner.isBasedOn("WORKORDER"))
		{
			PlusTWORemote invoiceOwner = (PlusTWORemote) owner;
			int count = invoiceOwner.createRepairOrderInvoices(mboSet);
			
			if ( count > 0)
			{
				MXApplicationException[] exe = { new MXApplicationException("plustwo", "InvoicesCreated") };
				Utility.addMXWarnings(sessionContext, exe);
			}			
		}

		return super.execute();
	}
}
