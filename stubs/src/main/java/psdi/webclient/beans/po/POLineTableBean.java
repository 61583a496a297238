/* Stand-in for the host's psdi.webclient.beans.po.POLineTableBean: plain, written from the add-on's callers. */
package psdi.webclient.beans.po;

import psdi.webclient.system.beans.DataBean;

/** The table of PO lines. */
public class POLineTableBean extends DataBean
{
}
