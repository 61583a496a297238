/*
 * Reservation record created by PlusTInvReserveSet. It adds no behaviour of its own beyond
 * declaring PlusTInvReserveRemote.
 */
package psdi.plust.app.inventory;

import java.rmi.RemoteException;

import psdi.app.inventory.InvReserve;
import psdi.mbo.MboSet;
import psdi.util.MXException;

public class PlusTInvReserve extends InvReserve implements PlusTInvReserveRemote {

    public PlusTInvReserve(MboSet mboset) throws MXException, RemoteException {
        super(mboset);
    }
}
