/*
 * Remote set interface for the import set; it declares no methods.
 */
package psdi.plust.app.plustvend.virtual;

import psdi.mbo.NonPersistentMboSetRemote;

public interface PlusTImportSetRemote extends NonPersistentMboSetRemote {
}
