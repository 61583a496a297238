/* Stand-in for the host's psdi.webclient.beans.asset.SelectMoreAssetsMoveBean: plain, written from the add-on's callers. */
package psdi.webclient.beans.asset;

import psdi.webclient.system.beans.MultiselectDataBean;

/** The dialog choosing more assets to move. */
public class SelectMoreAssetsMoveBean extends MultiselectDataBean
{
}
