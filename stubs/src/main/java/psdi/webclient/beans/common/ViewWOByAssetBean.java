/* Stand-in for the host's psdi.webclient.beans.common.ViewWOByAssetBean: plain, written from the add-on's callers. */
package psdi.webclient.beans.common;

import psdi.webclient.system.beans.DataBean;

/** The table of the work orders of an asset. */
public class ViewWOByAssetBean extends DataBean
{
}
