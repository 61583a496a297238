/* Stand-in for the host's psdi.app.inventory.InventorySetRemote: plain, written from the add-on's callers. */
package psdi.app.inventory;

import psdi.mbo.MboSetRemote;

public interface InventorySetRemote extends MboSetRemote
{
}
