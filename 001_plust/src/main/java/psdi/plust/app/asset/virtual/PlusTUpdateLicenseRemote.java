/*
 * Remote interface for license update rows; it declares no methods of its own.
 */
package psdi.plust.app.asset.virtual;

import psdi.mbo.NonPersistentMboRemote;

public abstract interface PlusTUpdateLicenseRemote
        extends NonPersistentMboRemote {
}
