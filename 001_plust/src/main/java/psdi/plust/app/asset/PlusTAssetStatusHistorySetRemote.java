/*
 * Remote interface for the status-history set; declares no methods.
 */
package psdi.plust.app.asset;

import psdi.mbo.MboSetRemote;

public interface PlusTAssetStatusHistorySetRemote extends MboSetRemote {

}
