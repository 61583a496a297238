/*
 * Variant of the shared alias logic that passes each call straight to the adapter's callSuper_
 * methods. It applies no alias view, filter or relationship swap.
 */
package psdi.plust.app.asset;

import java.rmi.RemoteException;

import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.util.MXException;

/**
 * Passes every call straight through to the adapter's default behaviour.
 */
public class PlusTAssetAliasFieldCommonNull extends PlusTAssetAliasFieldCommon {

	/**
	 * This field shadows the base class field. The base one stays null because the no-argument
	 * base constructor runs, so every method the base uses must be overridden here. The inherited
	 * getAlias returns null because this setValueFromLookup never sets alias.
	 */
	private PlusTAssetAliasField oldAdapter = null;
	
	public PlusTAssetAliasFieldCommonNull(PlusTAssetAliasField adapter) {
		oldAdapter = adapter;
	}
	
	public MboSetRemote getList()
        throws MXException, RemoteException {
        return oldAdapter.callSuper_getList();
    }
	
	public MboSetRemote getList(boolean replaceAssetTableReferences)
        throws MXException, RemoteException {
        return oldAdapter.callSuper_getList();
    }
	
	public MboSetRemote getMboSet(String where, String identifier)
        throws MXException, RemoteException {
		return oldAdapter.callSuper_getMboSet(where, identifier);
    }
	
	public void setValueFromLookup(MboRemote sourceMbo)
        throws MXException, RemoteException {
		oldAdapter.callSuper_setValueFromLookup(sourceMbo);
    }
	
	public MboSetRemote smartFind(String value, boolean findFirst)
        throws MXException, RemoteException {
		return oldAdapter.callSuper_smartFind(value, findFirst);
    }
}
