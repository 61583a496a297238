/*
 * Adapter contract that a field class implements so the shared alias logic can reach its MboValue,
 * relationship and lookup map. The callSuper_ methods expose the field's inherited behaviour, so
 * the common code can wrap it without calling itself again.
 */
package psdi.plust.app.asset;

import java.rmi.RemoteException;

import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.mbo.MboValue;
import psdi.util.MXException;

public interface PlusTAssetAliasField {
	public MboValue getMboValue();
	public void setRelationship(String relationName, String whereClause);
	public void setLookupKeyMapInOrder(String targetAttributes[], String sourceAttributes[]);
	public MboSetRemote smartFind(String value, boolean exact) throws MXException, RemoteException;
	public String getOriginalWhereClause();
	/**
	 * Each callSuper_ method must run the superclass version rather than the field's own override.
	 */
	public MboSetRemote callSuper_getList() throws MXException, RemoteException;
	public MboSetRemote callSuper_getMboSet(String where, String identifier) throws MXException, RemoteException;
	public void callSuper_setValueFromLookup(MboRemote mbo) throws MXException, RemoteException;
	public void callSuper_setRelationship(String relationName, String whereClause);
	public MboSetRemote callSuper_smartFind(String value, boolean exact) throws MXException, RemoteException;
}
