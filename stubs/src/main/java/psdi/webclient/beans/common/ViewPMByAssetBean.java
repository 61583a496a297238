/* Stand-in for the host's psdi.webclient.beans.common.ViewPMByAssetBean: plain, written from the add-on's callers. */
package psdi.webclient.beans.common;

import psdi.webclient.system.beans.DataBean;

/** The table of the PMs of an asset. */
public class ViewPMByAssetBean extends DataBean
{
}
