/*
 * Non-persistent row used for updating a license; its behavior comes entirely from
 * NonPersistentMbo.
 */
package psdi.plust.app.asset.virtual;

import java.rmi.RemoteException;

import psdi.mbo.MboSet;
import psdi.mbo.NonPersistentMbo;
import psdi.util.MXException;

public class PlusTUpdateLicense extends NonPersistentMbo
        implements PlusTUpdateLicenseRemote {
    public PlusTUpdateLicense(MboSet mboSet)
            throws MXException, RemoteException
    {
        super(mboSet);
    }
}
