/* Stand-in for the host's psdi.webclient.beans.workorder.ActualLaborBean: plain, written from the add-on's callers. */
package psdi.webclient.beans.workorder;

import psdi.webclient.system.beans.DataBean;

/** The table of actual labor. */
public class ActualLaborBean extends DataBean
{
}
