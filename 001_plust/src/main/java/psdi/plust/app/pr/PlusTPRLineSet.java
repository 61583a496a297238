/*
 * Requisition line set whose only change is creating each row as a PlusTPRLine, which locks its
 * plust code fields at approval.
 */
package psdi.plust.app.pr;

import java.rmi.RemoteException;

import psdi.app.pr.PRLineSet;
import psdi.app.pr.PRLineSetRemote;
import psdi.mbo.Mbo;
import psdi.mbo.MboServerInterface;
import psdi.mbo.MboSet;
import psdi.util.MXException;

public class PlusTPRLineSet extends PRLineSet implements PRLineSetRemote {

    public PlusTPRLineSet(MboServerInterface ms) throws MXException, RemoteException {
        super(ms);
    }

    protected Mbo getMboInstance(MboSet ms) throws MXException, RemoteException {
        return new PlusTPRLine(ms);
    }

}
