/* Stand-in for the host's psdi.app.item.ItemSetRemote: plain, written from the add-on's callers. */
package psdi.app.item;

import psdi.mbo.MboSetRemote;

public interface ItemSetRemote extends MboSetRemote
{
}
