/* Stand-in for the host's psdi.app.inventory.InvReserveRemote: plain, written from the add-on's callers. */
package psdi.app.inventory;

import psdi.mbo.MboRemote;

public interface InvReserveRemote extends MboRemote
{
}
