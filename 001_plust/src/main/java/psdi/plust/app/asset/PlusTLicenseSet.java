/*
 * Set class whose getMboInstance makes every record it creates a PlusTLicense, so license rows get
 * that class's read-only flags and asset number default.
 */
package psdi.plust.app.asset;

import java.rmi.RemoteException;

import psdi.mbo.Mbo;
import psdi.mbo.MboServerInterface;
import psdi.mbo.MboSet;
import psdi.util.MXException;

public class PlusTLicenseSet extends MboSet
    implements PlusTLicenseSetRemote
{
    public PlusTLicenseSet(MboServerInterface msi)
        throws MXException, RemoteException
    {
        super(msi);
    }

    protected Mbo getMboInstance(MboSet ms)
        throws MXException, RemoteException
    {
        return new PlusTLicense(ms);
    }
}
