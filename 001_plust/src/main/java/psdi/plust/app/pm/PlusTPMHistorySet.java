/*
 * Set of PM history rows. Each row is built as a PlusTPMHistory, whose delete skips
 * work-order-linked rows unless the NOACCESSCHECK flag is set.
 */
package psdi.plust.app.pm;

import java.rmi.RemoteException;

import psdi.mbo.Mbo;
import psdi.mbo.MboServerInterface;
import psdi.mbo.MboSet;
import psdi.util.MXException;

public class PlusTPMHistorySet extends psdi.mbo.MboSet implements PlusTPMHistorySetRemote
{

    public PlusTPMHistorySet(MboServerInterface ms)
    throws MXException, RemoteException
    {
        super(ms);
    }

    protected Mbo getMboInstance(MboSet ms)
    throws MXException, RemoteException
    {
        return new PlusTPMHistory(ms);
    }
}
