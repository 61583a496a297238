/*
 * Remote interface for PlusTInvReserve; it declares nothing beyond the inherited methods.
 */
package psdi.plust.app.inventory;

import psdi.app.inventory.InvReserveRemote;

public interface PlusTInvReserveRemote extends InvReserveRemote {
}
