/*
 * Non-persistent set that holds license update rows. Its only behavior is to create a
 * PlusTUpdateLicense for each row it adds.
 */
package psdi.plust.app.asset.virtual;

import java.rmi.RemoteException;

import psdi.mbo.Mbo;
import psdi.mbo.MboServerInterface;
import psdi.mbo.MboSet;
import psdi.mbo.NonPersistentMboSet;
import psdi.util.MXException;

public class PlusTUpdateLicenseSet extends NonPersistentMboSet
        implements PlusTUpdateLicenseSetRemote {
    public PlusTUpdateLicenseSet(MboServerInterface msi)
            throws MXException, RemoteException
    {
        super(msi);
    }

    protected Mbo getMboInstance(MboSet ms)
            throws MXException, RemoteException
    {
        return new PlusTUpdateLicense(ms);
    }
}
