/* Stand-in for the host's psdi.webclient.beans.receipts.ReceiptsAppBean: plain, written from the add-on's callers. */
package psdi.webclient.beans.receipts;

import psdi.webclient.system.beans.AppBean;

/** The app bean of receiving. */
public class ReceiptsAppBean extends AppBean
{
}
