package psdi.plust.app.ticket;

import java.rmi.RemoteException;

import psdi.app.ticket.FldTkAssetAssetNum;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.mbo.MboValue;
import psdi.plust.app.asset.PlusTAssetAliasField;
import psdi.plust.app.asset.PlusTAssetAliasFieldCommon;
import psdi.util.MXException;

/**
 * Ticket asset field that forwards list, lookup, smart-find and set retrieval to the shared
 * alias-field delegate.
 */
public class PlusTFldTkAssetAssetNum extends FldTkAssetAssetNum implements PlusTAssetAliasField
{
	/**
	 * Assigned only after super(mbv) returns, so the forwarding overrides must not be reached from
	 * the superclass constructor.
	 */
	private PlusTAssetAliasFieldCommon delegate = new PlusTAssetAliasFieldCommon( this );

	/**
	 * No initializer, so a clause stored during superclass construction survives.
	 */
	private String originalWhereClause;
	
	public PlusTFldTkAssetAssetNum( MboValue mbv ) throws MXException, RemoteException 
	{
		super( mbv );
	}

	public MboSetRemote getList() throws MXException, RemoteException
	{
		return delegate.getList();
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
		// Calling getList here would reenter the delegate; this reaches the inherited list
		// unchanged.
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
