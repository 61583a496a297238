/*
 * Remote interface for the chronology options set; declares no methods.
 */
package psdi.plust.app.asset.virtual;

import psdi.mbo.NonPersistentMboSetRemote;

public interface PlusTAssetChronologyOptionsSetRemote extends NonPersistentMboSetRemote {
	
}
