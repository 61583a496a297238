/*
 * Receipt input set whose only change is creating each row as a PlusTReceiptInput, so receipts
 * built through it get the service-receipt field copies.
 */
package psdi.plust.app.po.virtual;

import java.rmi.RemoteException;

import psdi.app.po.virtual.ReceiptInputSet;
import psdi.app.po.virtual.ReceiptInputSetRemote;
import psdi.mbo.Mbo;
import psdi.mbo.MboServerInterface;
import psdi.mbo.MboSet;
import psdi.util.MXException;

public class PlusTReceiptInputSet extends ReceiptInputSet implements ReceiptInputSetRemote {

    public PlusTReceiptInputSet(MboServerInterface ms) throws MXException, RemoteException {
        super(ms);
    }

    protected Mbo getMboInstance(MboSet ms) throws MXException, RemoteException {
        return new PlusTReceiptInput(ms);
    }

}
