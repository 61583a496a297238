/*
 * Remote interface for an alias-view row, adding no methods.
 */
package psdi.plust.app.asset;

import psdi.mbo.MboRemote;

public interface PlusTAssetAliasViewRemote extends MboRemote {
}
