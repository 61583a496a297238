/* Stand-in for the host's psdi.webclient.beans.workorder.ActualToolsBean: plain, written from the add-on's callers. */
package psdi.webclient.beans.workorder;

import psdi.webclient.system.beans.DataBean;

/** The table of actual tools. */
public class ActualToolsBean extends DataBean
{
}
