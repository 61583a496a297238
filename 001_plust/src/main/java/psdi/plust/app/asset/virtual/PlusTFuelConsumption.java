/*
 * Non-persistent row for one fluid item used by an asset, created and filled by
 * PlusTFuelConsumptionSet; it adds nothing to its base class.
 */
package psdi.plust.app.asset.virtual;

import java.rmi.RemoteException;

import psdi.mbo.MboSet;
import psdi.mbo.NonPersistentMbo;
import psdi.mbo.NonPersistentMboRemote;
import psdi.util.MXException;

public class PlusTFuelConsumption extends NonPersistentMbo
        implements NonPersistentMboRemote {
    public PlusTFuelConsumption(MboSet mboSet)
            throws MXException, RemoteException
    {
        super(mboSet);
    }
}
