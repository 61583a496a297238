/*
 * Set making each row a PlusTATSpec, so each loaded row's init sets the READONLY flag on the value
 * field that its attribute data type excludes.
 */
package psdi.plust.app.plusttmplt;

import java.rmi.RemoteException;

import psdi.mbo.Mbo;
import psdi.mbo.MboServerInterface;
import psdi.mbo.MboSet;
import psdi.util.MXException;

/**
 *  PlusTATSpec Set
 */
public class PlusTATSpecSet extends MboSet
    implements PlusTATSpecSetRemote
{

    public PlusTATSpecSet(MboServerInterface ms) throws RemoteException
    {
        super(ms);
    }

    protected Mbo getMboInstance(MboSet ms) throws MXException, RemoteException
    {
        return new PlusTATSpec(ms);
    }
}
