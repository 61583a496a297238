/* Stand-in for the host's psdi.webclient.beans.workorder.ActualMaterialBean: plain, written from the add-on's callers. */
package psdi.webclient.beans.workorder;

import psdi.webclient.system.beans.DataBean;

/** The table of actual materials. */
public class ActualMaterialBean extends DataBean
{
}
