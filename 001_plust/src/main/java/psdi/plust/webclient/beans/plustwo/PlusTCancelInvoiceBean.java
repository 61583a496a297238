/*
 * Cancels the repair order invoices in this dialog's set when the set's owner is based on
 * WORKORDER, handing the work to the owning work order and adding an InvoicesCanceled warning only
 * if it reports at least one; the inherited execute runs either way.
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

public class PlusTCancelInvoiceBean extends DataBean
{

	public int execute() throws MXException, RemoteException
	{

		MboSetRemote mboSet = getMboSet();
		MboRemote owner = mboSet.getOwner();

		if (owner.isBasedOn("WORKORDER"))
		{
			PlusTWORemote invoiceOwner = (PlusTWORemote) owner;
			int count = invoiceOwner.cancelRepairOrderInvoices(mboSet);

			if (count > 0)
			{
				MXApplicationException[] exe = { new MXApplicationException("plustwo", "InvoicesCanceled") };
				Utility.addMXWarnings(sessionContext, exe);
			}
		}

		return super.execute();
	}

}
