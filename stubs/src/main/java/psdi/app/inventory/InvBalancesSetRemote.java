/* Stand-in for the host's psdi.app.inventory.InvBalancesSetRemote: plain, written from the add-on's callers. */
package psdi.app.inventory;

import psdi.mbo.MboSetRemote;

public interface InvBalancesSetRemote extends MboSetRemote
{
}
