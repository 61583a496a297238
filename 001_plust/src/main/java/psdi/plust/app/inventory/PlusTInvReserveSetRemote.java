/*
 * Remote interface for PlusTInvReserveSet; it declares no methods of its own.
 */
package psdi.plust.app.inventory;

import psdi.app.inventory.InvReserveSetRemote;

public interface PlusTInvReserveSetRemote extends InvReserveSetRemote {
}
