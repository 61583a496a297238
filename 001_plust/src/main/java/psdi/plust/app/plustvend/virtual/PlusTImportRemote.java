/*
 * Remote interface for the non-persistent import record; it declares no methods.
 */
package psdi.plust.app.plustvend.virtual;

import psdi.mbo.NonPersistentMboRemote;

public interface PlusTImportRemote extends NonPersistentMboRemote {
}
