/* Stand-in for the host's psdi.webclient.beans.contwarrty.AuthorizeSitesBean: plain, written from the add-on's callers. */
package psdi.webclient.beans.contwarrty;

import psdi.webclient.system.beans.DataBean;

/** The table of the sites authorized to use a contract. */
public class AuthorizeSitesBean extends DataBean
{
}
