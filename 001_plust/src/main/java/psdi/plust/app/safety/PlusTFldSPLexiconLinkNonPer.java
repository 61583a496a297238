/*
 * Lexicon-link field listener whose list, lookup and smart-find calls are forwarded to a
 * PlusTAssetAliasFieldCommon helper that receives this instance. The helper reaches the inherited
 * SPLexiconLink field behaviour through the callSuper_ bridges rather than the overridden methods.
 * setRelationship keeps a copy of the where clause it is given, and the helper can read that copy
 * through getOriginalWhereClause.
 */
package psdi.plust.app.safety;

import java.rmi.RemoteException;

import psdi.app.safety.FldSPLexiconLinkNonPer;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.mbo.MboValue;
import psdi.plust.app.asset.PlusTAssetAliasField;
import psdi.plust.app.asset.PlusTAssetAliasFieldCommon;
import psdi.util.MXException;

/* Subclass that overrides getList() and the related lookup methods,
 * which are used by Asset Alias */
public class PlusTFldSPLexiconLinkNonPer extends FldSPLexiconLinkNonPer implements PlusTAssetAliasField
{
    /**
     * Built once in the constructor; all four forwarding overrides depend on it.
     */
    private PlusTAssetAliasFieldCommon delegate;
    /**
     * Stays null until setRelationship runs; later calls replace it.
     */
    private String originalWhereClause;

    public PlusTFldSPLexiconLinkNonPer(MboValue mbv) throws MXException, RemoteException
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
        // Saved before the parent call so the unmodified clause can be read back; calls through
        // callSuper_setRelationship do not update it.
        this.originalWhereClause = where;
        super.setRelationship(mboname, where);
    }
    
    public String getOriginalWhereClause()
    {
        return this.originalWhereClause;
    }
    
    /**
     * These bridges exist because the public overrides all forward to the helper, so the helper
     * needs a separate route to the parent implementations.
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
