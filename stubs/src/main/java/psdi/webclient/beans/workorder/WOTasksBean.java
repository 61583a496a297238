/* Stand-in for the host's psdi.webclient.beans.workorder.WOTasksBean: plain, written from the add-on's callers. */
package psdi.webclient.beans.workorder;

import psdi.webclient.system.beans.DataBean;

/** The table of a work order's tasks. */
public class WOTasksBean extends DataBean
{
}
