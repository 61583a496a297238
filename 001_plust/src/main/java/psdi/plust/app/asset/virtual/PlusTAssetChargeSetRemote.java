/*
 * Remote interface for a non-persistent set of asset charges; declares no methods.
 */
package psdi.plust.app.asset.virtual;

import psdi.mbo.NonPersistentMboSetRemote;

public interface PlusTAssetChargeSetRemote extends NonPersistentMboSetRemote {

}
