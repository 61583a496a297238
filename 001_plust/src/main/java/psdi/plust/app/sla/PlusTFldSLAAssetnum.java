package psdi.plust.app.sla;

import java.rmi.RemoteException;

import psdi.app.sla.FldSLAAssetnum;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.mbo.MboValue;
import psdi.plust.app.asset.PlusTAssetAliasField;
import psdi.plust.app.asset.PlusTAssetAliasFieldCommon;
import psdi.util.MXException;

/**
 * Asset number field that hands list, lookup, smart-find and set retrieval to a shared alias-field
 * delegate, which calls back through the callSuper_ methods.
 */
public class PlusTFldSLAAssetnum extends FldSLAAssetnum implements PlusTAssetAliasField
{
	/**
	 * Assigned only after super(mbv) returns, so the forwarding overrides must not be reached from
	 * the superclass constructor.
	 */
	private PlusTAssetAliasFieldCommon delegate = new PlusTAssetAliasFieldCommon( this );

	/**
	 * Has no initializer, so a clause stored during superclass construction is not reset.
	 */
	private String originalWhereClause;
	
	public PlusTFldSLAAssetnum( MboValue mbv ) throws MXException, RemoteException 
	{
		super( mbv );
	}

	@Override
    public MboSetRemote getList() throws MXException, RemoteException
	{
		return delegate.getList();
	}
    
	public MboSetRemote getMboSet( String where,String identifier ) throws MXException, RemoteException
	{
		return delegate.getMboSet( where, identifier );
	}

	@Override
    public void setValueFromLookup( MboRemote mbo ) throws MXException, RemoteException
	{
		delegate.setValueFromLookup( mbo );
	}

	@Override
    public MboSetRemote smartFind( String value, boolean exact ) throws MXException, RemoteException
	{
		return delegate.smartFind( value, exact );
	}

	/**
	 * This method overrides the setRelationship method, and not only sets the relationship object name,
	 * but also stores the original where clause to use in creating the actual relationship when its getter
	 * method is called, if it has not been called already. It's possible that the originalWhereClause will
	 * need to be modified before the actual relationship is created and used.
	 * @param relationName
	 * @param whereClause
	 */
	@Override
	public void setRelationship( String relationName, String whereClause )
	{
		// Only this path records the clause; callSuper_setRelationship leaves it as it was.
		this.originalWhereClause = whereClause;
		super.setRelationship( relationName, whereClause );
	}

	/**
	 * This simply returns the originalWhereClause member variable that might be modified prior to being used.
	 * @return
	 */
	@Override
	public String getOriginalWhereClause()
	{
		// Null until setRelationship has been called.
		return originalWhereClause;
	}
	
	/**
	 * Call super overriden getList() method. This allows the {@link PlusTFldAssetnum} class to not override
	 * getList().
	 */
	@Override
	public MboSetRemote callSuper_getList() throws MXException, RemoteException
	{
	    // Taken first, while the relationship set earlier is still in place.
	    MboSetRemote assetSet = super.getList();
	    //point the relationship to the alias view; if the list is not on that view yet,
	    //fetch an alias view set with the same where clause
	    setRelationship("PLUSTALIASVIEW",originalWhereClause);
	    if (!"PLUSTALIASVIEW".equalsIgnoreCase(assetSet.getName()))
        {
    	    MboRemote mbo = getMboValue().getMbo();
            // For an owning object named SLA this gives "_SLA_alias".
            String aliasSetName = "_" + mbo.getName() + "_alias";
            // Reuses the original list's complete where clause against the alias view.
            assetSet = mbo.getMboSet(aliasSetName,"PLUSTALIASVIEW",assetSet.getCompleteWhere());
        }
	    return assetSet;
	}
	
	/**
	 * Call the super method of the getMboSet method. This will allow the {@link PlusTAssetAliasField} interface
	 * to override the original getMboSet method with default behavior.     
	 */
	@Override
	public MboSetRemote callSuper_getMboSet( String where, String identifier ) throws MXException, RemoteException
	{	
		return super.getMboSet( where, identifier );	
	}
	
	/**
	 * Call the super method of the setValueFromLookup method. This will allow the {@link PlusTAssetAliasField} interface
	 * to override the original setValueFromLookup method with default behavior.
	 */
	@Override
	public void callSuper_setValueFromLookup( MboRemote source ) throws MXException, RemoteException
	{
		super.setValueFromLookup( source );
	}

	/**
	 * Call the super method of the setRelationship method. This will allow the {@link PlusTAssetAliasField} interface
	 * to override the original setRelationship method with default behavior.
	 */
	@Override
	public void callSuper_setRelationship( String relationName, String whereClause )
	{
		super.setRelationship( relationName, whereClause );
	}

	/**
	 * Call the super method of the smartFind method. This will allow the {@link PlusTAssetAliasField} interface
	 * to override the original smartFind method with default behavior.
	 */
	@Override
	public MboSetRemote callSuper_smartFind( String value, boolean exact ) throws MXException, RemoteException
	{
		return super.smartFind( value, exact );
	}
}
