/* Stand-in for the host's psdi.webclient.beans.contwarrty.WarrantyAssetBean: plain, written from the add-on's callers. */
package psdi.webclient.beans.contwarrty;

import psdi.webclient.system.beans.DataBean;

/** The table of the assets a warranty covers. */
public class WarrantyAssetBean extends DataBean
{
}
