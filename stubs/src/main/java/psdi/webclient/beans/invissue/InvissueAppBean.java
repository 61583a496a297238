/* Stand-in for the host's psdi.webclient.beans.invissue.InvissueAppBean: plain, written from the add-on's callers. */
package psdi.webclient.beans.invissue;

import psdi.webclient.system.beans.AppBean;

/** The app bean of issues and transfers. */
public class InvissueAppBean extends AppBean
{
}
