/* Stand-in for the host's psdi.webclient.beans.pm.PMAppBean: plain, written from the add-on's callers. */
package psdi.webclient.beans.pm;

import psdi.webclient.system.beans.AppBean;

/** The app bean of preventive maintenance. */
public class PMAppBean extends AppBean
{
}
