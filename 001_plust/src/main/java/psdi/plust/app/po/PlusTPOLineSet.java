/*
 * Purchase order line set whose only change is creating each row as a PlusTPOLine, so loaded and
 * added lines get its read-only rules.
 */
package psdi.plust.app.po;

import java.rmi.RemoteException;

import psdi.app.po.POLineSet;
import psdi.mbo.Mbo;
import psdi.mbo.MboServerInterface;
import psdi.mbo.MboSet;
import psdi.util.MXException;

public class PlusTPOLineSet extends POLineSet implements PlusTPOLineSetRemote {

    public PlusTPOLineSet(MboServerInterface ms) throws MXException, RemoteException {
        super(ms);
    }

    protected Mbo getMboInstance(MboSet ms) throws MXException, RemoteException {
        return new PlusTPOLine(ms);
    }

}
