/* Stand-in for the host's psdi.app.invoice.InvoiceRemote: plain, written from the add-on's callers. */
package psdi.app.invoice;

import psdi.mbo.StatefulMboRemote;

public interface InvoiceRemote extends StatefulMboRemote
{
}
