/* Stand-in for the host's psdi.webclient.beans.workorder.WOChangeStatusBean: plain, written from the add-on's callers. */
package psdi.webclient.beans.workorder;

import psdi.webclient.beans.common.ChangeStatusBean;

/** The work order change status dialog. */
public class WOChangeStatusBean extends ChangeStatusBean
{
}
