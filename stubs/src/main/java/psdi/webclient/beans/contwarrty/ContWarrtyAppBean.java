/* Stand-in for the host's psdi.webclient.beans.contwarrty.ContWarrtyAppBean: plain, written from the add-on's callers. */
package psdi.webclient.beans.contwarrty;

import psdi.webclient.system.beans.AppBean;

/** The app bean of the warranty contract applications. */
public class ContWarrtyAppBean extends AppBean
{
}
