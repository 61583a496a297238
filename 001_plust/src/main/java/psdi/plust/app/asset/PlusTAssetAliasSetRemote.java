/*
 * Remote interface for the alias set, exposing the call that clears other defaults.
 */
package psdi.plust.app.asset;

import java.rmi.RemoteException;

import psdi.mbo.MboSetRemote;
import psdi.util.MXException;

public interface PlusTAssetAliasSetRemote extends MboSetRemote {
	public void setOtherRecordsAsNonDefault(PlusTAssetAliasRemote alias) throws RemoteException, MXException;
}
