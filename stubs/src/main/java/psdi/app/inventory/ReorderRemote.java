/* Stand-in for the host's psdi.app.inventory.ReorderRemote: plain, written from the add-on's callers. */
package psdi.app.inventory;

import psdi.mbo.MboRemote;

/** A row asking for an item to be reordered (item, storeroom, site, quantity, work order). */
public interface ReorderRemote extends MboRemote
{
}
