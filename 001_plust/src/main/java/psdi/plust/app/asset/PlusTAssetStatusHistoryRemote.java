/*
 * Remote interface for status-history records; declares no methods.
 */
package psdi.plust.app.asset;

import psdi.mbo.MboRemote;

public interface PlusTAssetStatusHistoryRemote extends MboRemote {

}
