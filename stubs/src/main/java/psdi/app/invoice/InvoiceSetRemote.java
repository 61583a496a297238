/* Stand-in for the host's psdi.app.invoice.InvoiceSetRemote: plain, written from the add-on's callers. */
package psdi.app.invoice;

import psdi.mbo.MboSetRemote;

public interface InvoiceSetRemote extends MboSetRemote
{
}
