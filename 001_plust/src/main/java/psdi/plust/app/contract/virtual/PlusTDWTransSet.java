/*
 * Holds PlusTDWTrans records that are never saved. getMboInstance supplies each member, and setup
 * leaves the set empty so that callers add the transactions themselves.
 */
package psdi.plust.app.contract.virtual;

import java.rmi.RemoteException;

import psdi.mbo.Mbo;
import psdi.mbo.MboRemote;
import psdi.mbo.MboServerInterface;
import psdi.mbo.MboSet;
import psdi.mbo.NonPersistentMboSet;
import psdi.mbo.NonPersistentMboSetRemote;
import psdi.util.MXException;

/** 
 * An MboSet that holds the created transactions.
 *
 * Records created in this Mbo set are not persisted.
 */
public class PlusTDWTransSet extends NonPersistentMboSet
    implements NonPersistentMboSetRemote
{

    public PlusTDWTransSet(final MboServerInterface ms)
        throws MXException, RemoteException
    {
        super(ms);
    }

    protected Mbo getMboInstance(final MboSet ms)
        throws MXException, RemoteException
    {
        return new PlusTDWTrans(ms);
    }

    public MboRemote setup()
        throws MXException, RemoteException
    {
        // The record that super.setup() returns is removed at once. The set therefore starts with
        // no rows, and setup returns null because there is no member to hand back.
        remove(super.setup());

        return null;
    }

}
