/* Stand-in for the host's psdi.app.inventory.virtual.ReorderItemsSetRemote: plain, written from the add-on's callers. */
package psdi.app.inventory.virtual;

import psdi.mbo.NonPersistentMboSetRemote;

public interface ReorderItemsSetRemote extends NonPersistentMboSetRemote
{
}
