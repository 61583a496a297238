/* Stand-in for the host's psdi.app.invoice.InvoiceCostSetRemote: plain, written from the add-on's callers. */
package psdi.app.invoice;

import psdi.mbo.MboSetRemote;

public interface InvoiceCostSetRemote extends MboSetRemote
{
}
