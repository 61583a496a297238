/* Stand-in for the host's psdi.webclient.beans.invoice.InvoiceAppBean: plain, written from the add-on's callers. */
package psdi.webclient.beans.invoice;

import psdi.webclient.beans.common.StatefulAppBean;

/** The app bean of invoices. */
public class InvoiceAppBean extends StatefulAppBean
{
}
