/*
 * Remote interface for the chronology options record; declares no methods.
 */
package psdi.plust.app.asset.virtual;

import psdi.mbo.NonPersistentMboRemote;

public interface PlusTAssetChronologyOptionsRemote extends NonPersistentMboRemote {

}
