/*
 * Remote interface for the alias-view set, adding no methods.
 */
package psdi.plust.app.asset;

import psdi.mbo.MboSetRemote;

public interface PlusTAssetAliasViewSetRemote extends MboSetRemote {
}
