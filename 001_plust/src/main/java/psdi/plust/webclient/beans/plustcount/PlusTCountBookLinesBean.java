/*
 * Adds nothing to the standard data bean; all behaviour is inherited.
 */
package psdi.plust.webclient.beans.plustcount;

import psdi.webclient.system.beans.DataBean;

public class PlusTCountBookLinesBean extends DataBean
{
}
