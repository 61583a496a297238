package psdi.plust.app.ticket;

import java.rmi.RemoteException;

import psdi.app.ticket.FldTKAssetnum;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.mbo.MboValue;
import psdi.plust.app.asset.PlusTAssetAliasField;
import psdi.plust.app.asset.PlusTAssetAliasFieldCommon;
import psdi.util.MXException;

/**
 * Ticket asset number field that forwards list, lookup, smart-find and set retrieval to the shared
 * alias-field delegate.
 */
public class PlusTFldTKAssetnum extends FldTKAssetnum implements PlusTAssetAliasField
{
	/**
	 * Assigned only after super(mbv) returns, so the forwarding overrides must not be reached from
	 * the superclass constructor.
	 */
	private PlusTAssetAliasFieldCommon delegate = new PlusTAssetAliasFieldCommon( this );

	private String originalWhereClause;
	
	public PlusTFldTKAssetnum( MboValue mbv ) throws MXException, RemoteException 
	{
		super( mbv );
	}

	public MboSetRemote getList() throws MXException, RemoteException
	{
		// Passes true to the delegate, unlike the other asset fields here, which use the
		// no-argument form.
		return delegate.getList(true);
	}
    
	public MboSetRemote getMboSet( String where,String identifier ) throws MXException, RemoteException
	{
		return delegate.getMboSet( where, identifier );
	}

	public void setValueFromLookup( MboRemote mbo ) throws MXException, RemoteException
	{
		delegate.setValueFromLookup( mbo );
	}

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
	public void setRelationship( String relationName, String whereClause )
	{
		// Only this path records the clause; callSuper_setRelationship leaves it unchanged.
		this.originalWhereClause = whereClause;
		super.setRelationship( relationName, whereClause );
	}

	/**
	 * This simply returns the originalWhereClause member variable that might be modified prior to being used.
	 * @return
	 */
	public String getOriginalWhereClause()
	{
		// Null until setRelationship has been called.
		return originalWhereClause;
	}
	
	/**
	 * Call super overriden getList() method. This allows the {@link PlusTFldAssetnum} class to not override
	 * getList().
	 */
	public MboSetRemote callSuper_getList() throws MXException, RemoteException
	{
		// Calling getList here would reenter the delegate; this is the route to the inherited
		// list, with no alias-view switch.
		return super.getList();
	}
	
	/**
	 * Call the super method of the getMboSet method. This will allow the {@link PlusTAssetAliasField} interface
	 * to override the original getMboSet method with default behavior.     
	 */
	public MboSetRemote callSuper_getMboSet( String where, String identifier ) throws MXException, RemoteException
	{	
		return super.getMboSet( where, identifier );	
	}
	
	/**
	 * Call the super method of the setValueFromLookup method. This will allow the {@link PlusTAssetAliasField} interface
	 * to override the original setValueFromLookup method with default behavior.
	 */
	public void callSuper_setValueFromLookup( MboRemote source ) throws MXException, RemoteException
	{
		super.setValueFromLookup( source );
	}

	/**
	 * Call the super method of the setRelationship method. This will allow the {@link PlusTAssetAliasField} interface
	 * to override the original setRelationship method with default behavior.
	 */
	public void callSuper_setRelationship( String relationName, String whereClause )
	{
		// Skips the override, so originalWhereClause keeps the last clause given to
		// setRelationship.
		super.setRelationship( relationName, whereClause );
	}

	/**
	 * Call the super method of the smartFind method. This will allow the {@link PlusTAssetAliasField} interface
	 * to override the original smartFind method with default behavior.
	 */
	public MboSetRemote callSuper_smartFind( String value, boolean exact ) throws MXException, RemoteException
	{
		return super.smartFind( value, exact );
	}
}
