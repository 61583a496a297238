/*
 * Remote interface for the license update set; it declares no methods of its own.
 */
package psdi.plust.app.asset.virtual;

import psdi.mbo.NonPersistentMboSetRemote;

public abstract interface PlusTUpdateLicenseSetRemote
        extends NonPersistentMboSetRemote {
}
