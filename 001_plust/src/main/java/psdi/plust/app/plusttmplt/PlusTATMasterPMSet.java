/*
 * Set whose factory method makes every row a PlusTATMasterPM; apart from passing the server
 * interface to MboSet, it adds no behaviour of its own.
 */
package psdi.plust.app.plusttmplt;

import java.rmi.RemoteException;

import psdi.mbo.Mbo;
import psdi.mbo.MboServerInterface;
import psdi.mbo.MboSet;
import psdi.util.MXException;

/**
 *  PlusTATMasterPM Set
 */
public class PlusTATMasterPMSet extends MboSet
    implements PlusTATMasterPMSetRemote
{

    public PlusTATMasterPMSet(MboServerInterface ms) throws RemoteException
    {
        super(ms);
    }

    protected Mbo getMboInstance(MboSet ms) throws MXException, RemoteException
    {
        return new PlusTATMasterPM(ms);
    }
}
