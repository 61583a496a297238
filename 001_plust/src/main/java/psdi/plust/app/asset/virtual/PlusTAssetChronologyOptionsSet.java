/*
 * Non-persistent set of chronology option records; getMboInstance makes each row it creates a
 * PlusTAssetChronologyOptions.
 */
package psdi.plust.app.asset.virtual;

import java.rmi.RemoteException;

import psdi.mbo.Mbo;
import psdi.mbo.MboServerInterface;
import psdi.mbo.MboSet;
import psdi.mbo.NonPersistentMboSet;
import psdi.util.MXException;

public class PlusTAssetChronologyOptionsSet extends NonPersistentMboSet implements PlusTAssetChronologyOptionsSetRemote {

	public PlusTAssetChronologyOptionsSet(MboServerInterface ms) throws MXException, RemoteException {
		super(ms);
	}
	
	/**
	 * Overriding this factory is how rows added to the set get the options type rather than the
	 * base record.
	 */
	protected Mbo getMboInstance(MboSet ms) throws MXException, RemoteException {
		return new PlusTAssetChronologyOptions(ms);
	}
	
}
