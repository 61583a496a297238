/*
 * Reservation set that builds PlusTInvReserve records and extends work order reservation creation.
 * After the inherited addWorkOrderReservation creates a reservation from the given source record,
 * five plust values are read from that source and set on the new reservation. As a result, a
 * reservation made this way carries the same component, position, reason, accomplishment and
 * failure values as its source.
 */
package psdi.plust.app.inventory;

import java.rmi.RemoteException;
import java.util.Date;

import psdi.app.inventory.InvReserveRemote;
import psdi.app.inventory.InvReserveSet;
import psdi.mbo.Mbo;
import psdi.mbo.MboConstants;
import psdi.mbo.MboRemote;
import psdi.mbo.MboServerInterface;
import psdi.mbo.MboSet;
import psdi.util.MXException;

public class PlusTInvReserveSet extends InvReserveSet implements
        PlusTInvReserveSetRemote {
    public PlusTInvReserveSet(MboServerInterface ms) throws MXException,
            RemoteException {
        super(ms);
    }

    /**
     * The set uses this to create its records, so records made by this set are PlusTInvReserve
     * instances.
     */
    protected Mbo getMboInstance(MboSet ms) throws MXException, RemoteException {
        return new PlusTInvReserve(ms);
    }

    /**
     * Copies the plust fields from the source record onto the new reservation. plustcomp and
     * plustpos are set with flag 11, the other three with NOACCESSCHECK. A null result from the
     * superclass is returned as is.
     */
    public InvReserveRemote addWorkOrderReservation(MboRemote wpm,
            boolean createInit, Date requestDate, Date requiredDate)
            throws MXException, RemoteException {
        // The superclass decides whether a reservation is created. The copying below happens only
        // when it returns one.
        InvReserveRemote newIR = super.addWorkOrderReservation(wpm, createInit,
                requestDate, requiredDate);

        if (newIR != null) {
            // Values are read from wpm by attribute name, so wpm must have plustcomp, plustpos,
            // plustaccomp, plustreason and plustfailure attributes.
            newIR.setValue("plustcomp",
                    wpm.getString("plustcomp"),
                    11L);
            newIR.setValue("plustpos", wpm.getString("plustpos"),
                    11L);
            newIR.setValue("plustaccomp",
                    wpm.getString("plustaccomp"), MboConstants.NOACCESSCHECK);
            newIR.setValue("plustreason",
                    wpm.getString("plustreason"), MboConstants.NOACCESSCHECK);
            newIR.setValue("plustfailure",
                    wpm.getString("plustfailure"), MboConstants.NOACCESSCHECK);
        }

        return newIR;
    }
}
