/* Stand-in for the host's psdi.webclient.beans.common.SparePartsBean: plain, written from the add-on's callers. */
package psdi.webclient.beans.common;

import psdi.webclient.system.beans.DataBean;

/** The table of spare parts. */
public class SparePartsBean extends DataBean
{
}
