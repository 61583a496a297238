/*
 * An asset-number field on a work order that hands its list, mbo-set, smart-find and lookup-return
 * behaviour to a shared PlusTAssetAliasFieldCommon helper built around this object. The callSuper_
 * methods let that helper reach the parent class implementations rather than the overrides here.
 * setRelationship records each clause it receives, and getOriginalWhereClause hands that clause
 * back to callers.
 */
package psdi.plust.app.workorder;

import java.rmi.RemoteException;

import psdi.app.workorder.FldWOUserCustAssetnum;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.mbo.MboValue;
import psdi.plust.app.asset.PlusTAssetAliasField;
import psdi.plust.app.asset.PlusTAssetAliasFieldCommon;
import psdi.util.MXException;

public class PlusTFldWOUserCustAliasAssetnum extends FldWOUserCustAssetnum implements PlusTAssetAliasField
{
	/**
	 * setRelationship does not touch this field, so it works even if called before the constructor
	 * assigns the delegate.
	 */
	private PlusTAssetAliasFieldCommon delegate;
    /**
     * Holds the last clause given to setRelationship; it stays null until the first call.
     */
    private String originalWhereClause;

	public PlusTFldWOUserCustAliasAssetnum(MboValue mbv) throws MXException, RemoteException
	{
		super(mbv);
		delegate = new PlusTAssetAliasFieldCommon(this);
	}

	@Override
	public MboSetRemote getList() throws MXException, RemoteException
	{
		return delegate.getList();
	}
	
	@Override
	public MboSetRemote getMboSet(String where, String identifier) throws MXException, RemoteException
	{
		return delegate.getMboSet(where, identifier);
	}
	
	@Override
	public void setValueFromLookup(MboRemote mbo) throws MXException, RemoteException
	{
		delegate.setValueFromLookup(mbo);
	}
	
	@Override
	public MboSetRemote smartFind(String value, boolean exact) throws MXException, RemoteException
	{
		return delegate.smartFind(value, exact);
	}
	
	@Override
    public void setRelationship(String objectName, String clause)
    {
        // Stores the clause exactly as given before the parent class receives it.
        this.originalWhereClause = clause;
        super.setRelationship(objectName, clause);
    }
    
	@Override
    public String getOriginalWhereClause()
    {
        return this.originalWhereClause;
    }
	
	@Override
	public MboSetRemote callSuper_getList() throws MXException, RemoteException
	{
		// Unlike getList above, these methods go to the parent class implementation and not to the
		// delegate.
		return super.getList();
	}
	
	@Override
	public MboSetRemote callSuper_getMboSet(String where, String identifier) throws MXException, RemoteException
	{
		return super.getMboSet(where, identifier);
	}
	
	@Override
	public void callSuper_setValueFromLookup(MboRemote mbo) throws MXException, RemoteException
	{
		super.setValueFromLookup(mbo);
	}
	
	@Override
	public void callSuper_setRelationship(String objectName, String clause)
	{
		// Bypasses the override above, so originalWhereClause keeps its earlier value.
		super.setRelationship(objectName, clause);
	}

	@Override
	public MboSetRemote callSuper_smartFind(String value, boolean exact) throws MXException, RemoteException
	{
		return super.smartFind(value, exact);
	}
}
