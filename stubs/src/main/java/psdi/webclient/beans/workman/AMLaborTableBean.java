/* Stand-in for the host's psdi.webclient.beans.workman.AMLaborTableBean: plain, written from the add-on's callers. */
package psdi.webclient.beans.workman;

import psdi.webclient.system.beans.DataBean;

/** The work manager's table of labor. */
public class AMLaborTableBean extends DataBean
{
}
