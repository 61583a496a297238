/*
 * Asset-field validator whose list, lookup and smart-find behaviour is handed to a
 * PlusTAssetAliasFieldCommon helper built around this instance. The four overridden entry points
 * only forward to that helper. The callSuper_ methods let the helper reach the inherited validator
 * logic directly. setRelationship records the where clause it receives, and getOriginalWhereClause
 * returns that stored value.
 */
package psdi.plust.app.safety;

import java.rmi.RemoteException;

import psdi.app.safety.FldAssetnumOrLocationOnly;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.mbo.MboValue;
import psdi.plust.app.asset.PlusTAssetAliasField;
import psdi.plust.app.asset.PlusTAssetAliasFieldCommon;
import psdi.util.MXException;

/* Subclass that overrides getList() and the related lookup methods,
 * which are used by Asset Alias */
public class PlusTFldAssetnumOrLocationOnly extends FldAssetnumOrLocationOnly implements PlusTAssetAliasField
{
    /**
     * Created in the constructor and never replaced; every lookup override relies on it being set.
     */
    private PlusTAssetAliasFieldCommon delegate;
    /**
     * Null until setRelationship is first called; each later call overwrites it.
     */
    private String originalWhereClause;

    public PlusTFldAssetnumOrLocationOnly(MboValue mbv) throws MXException 
    {
        super(mbv);
        this.delegate = new PlusTAssetAliasFieldCommon(this);
    }
    
    public MboSetRemote getList() throws MXException, RemoteException
    {
        return this.delegate.getList();
    }

    public MboSetRemote getMboSet(String where, String identifier) throws MXException, RemoteException
    {
        return this.delegate.getMboSet(where, identifier);
    }

    public void setValueFromLookup(MboRemote lookupMbo) throws MXException, RemoteException
    {
        this.delegate.setValueFromLookup(lookupMbo);
    }

    public MboSetRemote smartFind(String target, boolean exact) throws MXException, RemoteException
    {
        return this.delegate.smartFind(target, exact);
    }
    
    public void setRelationship(String mboname, String where)
    {
    	// Stored before delegating so the clause stays available exactly as passed in;
    	// callSuper_setRelationship goes straight to the parent and leaves this value untouched.
    	this.originalWhereClause = where;
    	super.setRelationship(mboname, where);
    }
    
    public String getOriginalWhereClause()
    {
        return this.originalWhereClause;
    }
    
    /**
     * Calling getList() on this instance would route back into the helper, so these bridges give
     * the helper the parent behaviour without looping.
     */
    public MboSetRemote callSuper_getList() throws MXException, RemoteException 
    {
        return super.getList();
    }

    public MboSetRemote callSuper_getMboSet(String where, String identifier) throws MXException, RemoteException 
    {
        return super.getMboSet(where, identifier);
    }

    public void callSuper_setValueFromLookup(MboRemote lookupMbo) throws MXException, RemoteException 
    {
        super.setValueFromLookup(lookupMbo);
    }

    public void callSuper_setRelationship(String mboname, String where)
    {
        super.setRelationship(mboname, where);
    }

    public MboSetRemote callSuper_smartFind(String target, boolean exact) throws MXException, RemoteException 
    {
        return super.smartFind(target, exact);
    }
}
