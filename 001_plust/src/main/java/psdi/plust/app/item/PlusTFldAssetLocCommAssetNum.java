/*
 * Asset-number field class that hands list, set building, smart find and value-from-lookup to a
 * shared PlusTAssetAliasFieldCommon built around this field. The delegate reaches the base field
 * behaviour through the callSuper_ methods, because it cannot call super itself. It reads the
 * where clause recorded by setRelationship through getOriginalWhereClause. Each public override
 * therefore goes to the delegate, which may in turn come back through a callSuper_ method.
 */
package psdi.plust.app.item;

import java.rmi.RemoteException;

import psdi.app.item.FldAssetLocCommAssetNum;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.mbo.MboValue;
import psdi.plust.app.asset.PlusTAssetAliasField;
import psdi.plust.app.asset.PlusTAssetAliasFieldCommon;
import psdi.util.MXException;

public class PlusTFldAssetLocCommAssetNum extends FldAssetLocCommAssetNum implements PlusTAssetAliasField {

    /**
     * Field initializers run after super(mbv) returns, so if the base constructor calls any
     * delegating override, delegate is still null at that point.
     */
    private PlusTAssetAliasFieldCommon delegate = new PlusTAssetAliasFieldCommon(this);

    /**
     * Declared without an initializer, so a clause stored by setRelationship while the base
     * constructor runs is not reset afterwards; adding an initializer would wipe it.
     */
    private String originalWhereClause;

    public PlusTFldAssetLocCommAssetNum(MboValue mbv) throws psdi.util.MXException {
        super(mbv);
    }

    @Override
    public MboSetRemote getList() throws MXException, RemoteException {
        return delegate.getList();
    }

    @Override
    public MboSetRemote getMboSet(String where, String identifier) throws MXException, RemoteException {
        return delegate.getMboSet(where, identifier);
    }

    @Override
    public void setValueFromLookup(MboRemote mbo) throws MXException, RemoteException {
        delegate.setValueFromLookup(mbo);
    }
    
    @Override
    public MboSetRemote smartFind(String findString, boolean exactsearch) throws MXException, RemoteException {
        return delegate.smartFind(findString, exactsearch);
    }

    @Override
    public void setRelationship(String relation, String where) {
        // Keeps the clause exactly as passed in, before the base class uses it, for
        // getOriginalWhereClause.
        originalWhereClause = where;
        super.setRelationship(relation, where);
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
    public MboSetRemote callSuper_getMboSet(String where, String identifier) throws MXException, RemoteException {
        return super.getMboSet(where, identifier);
    }

    @Override
    public void callSuper_setValueFromLookup(MboRemote mbo) throws MXException, RemoteException {
        super.setValueFromLookup(mbo);
    }

    /**
     * Goes straight to the base method, bypassing the override above, so the recorded clause is
     * left unchanged.
     */
    @Override
    public void callSuper_setRelationship(String relation, String where) {
        super.setRelationship(relation, where);
    }
    
    @Override
    public MboSetRemote callSuper_smartFind(String findString, boolean exactsearch) throws MXException, RemoteException {
        return super.smartFind(findString, exactsearch);
    }
}
