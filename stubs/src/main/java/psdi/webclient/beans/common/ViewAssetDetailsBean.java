/* Stand-in for the host's psdi.webclient.beans.common.ViewAssetDetailsBean: plain, written from the add-on's callers. */
package psdi.webclient.beans.common;

import psdi.webclient.system.beans.DataBean;

/** The dialog showing an asset's details. */
public class ViewAssetDetailsBean extends DataBean
{
}
