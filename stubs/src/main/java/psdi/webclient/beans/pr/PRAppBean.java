/* Stand-in for the host's psdi.webclient.beans.pr.PRAppBean: plain, written from the add-on's callers. */
package psdi.webclient.beans.pr;

import psdi.webclient.beans.common.StatefulAppBean;

/** The app bean of purchase requisitions. */
public class PRAppBean extends StatefulAppBean
{
}
