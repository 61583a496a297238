/*
 * Adds asset aliasing to the work-order asset field through a PlusTAssetAliasFieldCommon helper.
 * List, find, lookup and set-from-lookup calls are routed to the helper, which can reach the
 * parent's versions through the callSuper_ methods and the captured where clause through
 * getOriginalWhereClause. On change, action ties the location field to assetnum. The override does
 * not call super.action(), so this is the whole reaction to an asset change.
 */
package psdi.plust.app.workorder;

import java.rmi.RemoteException;

import psdi.app.asset.FldAssetnum;
import psdi.mbo.Mbo;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.mbo.MboValue;
import psdi.plust.app.asset.PlusTAssetAliasField;
import psdi.plust.app.asset.PlusTAssetAliasFieldCommon;
import psdi.util.MXException;

/**
 * Field class for the PluS Government RAS Custom field for WOAsset.<br/>
 * <br/>
 * Adds capability of alias-ing the assetnum.
 */
public class PlusTFldWOAssetAssetnum extends FldAssetnum implements PlusTAssetAliasField {
	
	/**
	 * This initializer runs after super(mbv) returns, so delegate is still null during the parent
	 * constructor.
	 */
	private PlusTAssetAliasFieldCommon delegate = new PlusTAssetAliasFieldCommon(this);
	
	/**
	 * This field has no initializer, so a clause captured during the parent constructor is not
	 * reset afterwards.
	 */
	private String originalWhereClause;

	/**
	 * Standard Field Constructor.
	 * 
	 * @param mbv 
	 * 				Mbo Value for the field.
	 * @throws MXException
	 */
	public PlusTFldWOAssetAssetnum(MboValue mbv) throws MXException 
	{
		super(mbv);
	}
	
	public void action() throws MXException, RemoteException
	{
		Mbo woAsset = getMboValue().getMbo();
		MboValue location = getMboValue("location");
		boolean isNotNull = !woAsset.isNull("assetnum");
		// Entering an asset clears any location before the location field is locked.
		if ( isNotNull )
		{
			location.setValueNull(3L);
		}
		// The read-only state follows assetnum on every change: set means locked, and cleared
		// means editable again, with the cleared location not restored.
		location.setReadOnly(isNotNull);
	}

	@Override
	public MboSetRemote getList() throws MXException, RemoteException {
		return delegate.getList();
	}

	@Override
	public MboSetRemote getMboSet(String where, String identifier)
			throws MXException, RemoteException {
		return delegate.getMboSet(where, identifier);
	}

	@Override
	public void setValueFromLookup(MboRemote sourceMbo) throws MXException,
			RemoteException {
		delegate.setValueFromLookup(sourceMbo);
	}

	@Override
	public MboSetRemote smartFind(String value, boolean exact)
			throws MXException, RemoteException {
		return delegate.smartFind(value, exact);
	}

	@Override
	public void setRelationship(String objectName, String whereClause) {
		//capture the whereClause used by subclasses, but don't modify it
		originalWhereClause = whereClause;
		// The parent receives the clause unchanged, and only the copy kept here is used as the
		// original.
		super.setRelationship(objectName, whereClause);
	}

	@Override
	public String getOriginalWhereClause() {
		return originalWhereClause;
	}

	@Override
	public MboSetRemote callSuper_getList() throws MXException, RemoteException {
		return super.getList();
	}

	@Override
	public MboSetRemote callSuper_getMboSet(String where, String identifier)
			throws MXException, RemoteException {
		return super.getMboSet(where, identifier);
	}

	@Override
	public void callSuper_setValueFromLookup(MboRemote sourceMbo)
			throws MXException, RemoteException
	{
		super.setValueFromLookup(sourceMbo);
	}

	@Override
	public void callSuper_setRelationship(String objectName, String whereClause) {
		// Unlike setRelationship, this path leaves originalWhereClause as it was.
		super.setRelationship(objectName, whereClause);
	}

	public MboSetRemote callSuper_smartFind(String value, boolean exact)
			throws MXException, RemoteException {
		return super.smartFind(value, exact);
	}
}
