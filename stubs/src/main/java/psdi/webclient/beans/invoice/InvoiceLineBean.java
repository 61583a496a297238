/* Stand-in for the host's psdi.webclient.beans.invoice.InvoiceLineBean: plain, written from the add-on's callers. */
package psdi.webclient.beans.invoice;

import psdi.webclient.system.beans.DataBean;

/** The table of invoice lines. */
public class InvoiceLineBean extends DataBean
{
}
