/*
 * Remote interface for the extended asset meter set, adding no methods.
 */
package psdi.plust.app.asset;

import psdi.app.asset.AssetMeterSetRemote;

public interface PlusTAssetMeterSetRemote extends AssetMeterSetRemote {

}
