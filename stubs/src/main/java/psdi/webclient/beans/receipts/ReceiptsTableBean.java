/* Stand-in for the host's psdi.webclient.beans.receipts.ReceiptsTableBean: plain, written from the add-on's callers. */
package psdi.webclient.beans.receipts;

import psdi.webclient.system.beans.DataBean;

/** The table of receipts. */
public class ReceiptsTableBean extends DataBean
{
}
