/*
 * Remote interface for the asset alias business object, adding no methods.
 */
package psdi.plust.app.asset;

import psdi.mbo.MboRemote;

public interface PlusTAssetAliasRemote extends MboRemote {

}
