/*
 * Asset number field of the vendor import. Validation checks ASSET by asset number and site. List,
 * set, smart find and lookup handling go to a PlusTAssetAliasFieldCommon that is built with a
 * reference to this field. The callSuper_ methods give outside callers the inherited versions of
 * the overridden calls.
 */
package psdi.plust.app.plustvend;

import java.rmi.RemoteException;

import psdi.mbo.MAXTableDomain;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.mbo.MboValue;
import psdi.mbo.SqlFormat;
import psdi.plust.app.asset.PlusTAssetAliasField;
import psdi.plust.app.asset.PlusTAssetAliasFieldCommon;
import psdi.util.MXApplicationException;
import psdi.util.MXException;

public class PlusTFldAssetNum extends MAXTableDomain implements PlusTAssetAliasField {
    /**
     * Created last in the constructor, after the relationship and key map are in place.
     */
    private PlusTAssetAliasFieldCommon delegate;

    // original where clause that this field was created with
    private String origWhereClause;
    
    /**
     * Constructor. Setting up look-up for associated
     * asset fields.
     * @param mbv
     */
    public PlusTFldAssetNum(MboValue mbv)
    {
        super(mbv);
        // This goes through the overriding setRelationship below, so the clause is also stored as
        // the original where clause.
        setRelationship("ASSET", "assetnum = :assetnum and siteid = :siteid");
        String[] source = { "assetnum" };
        String[] target = { "assetnum" };
        // A looked-up asset's assetnum is copied into this record's assetnum.
        setLookupKeyMapInOrder(target, source);        
        delegate = new PlusTAssetAliasFieldCommon(this);
    }
    
    /**
     * Fills list with only OPERATING assets matching
     * the site specified by this vendor-price record's
     * site id field.
     */
    public MboSetRemote old_getList()  throws MXException, RemoteException{
        if (getMboValue("siteid").isNull()) {
            throw new MXApplicationException("plustvend", "siteRequired");
        }
        // :siteid is bound from this vendor record, and :1 to OPERATING passed through the
        // LOCASSETSTATUS translation, so the list keeps only operating assets at the record's
        // site.
        SqlFormat sqf = new SqlFormat(getMboValue().getMbo(), "siteid = :siteid and status = :1");
        sqf.setObject(1, "ASSET", "status", getTranslator().toInternalString("LOCASSETSTATUS", "OPERATING"));
        MboSetRemote assetSet = super.getList();
        assetSet.setUserWhere(sqf.format());
        return super.getList();
    }

    public MboSetRemote getList() throws MXException, RemoteException{
        return delegate.getList();
    }

    public MboSetRemote getMboSet(String where, String mboName) throws MXException, RemoteException 
    {
        return delegate.getMboSet(where, mboName);
    }

    public void setValueFromLookup(MboRemote sourceMbo) throws MXException, RemoteException{
        delegate.setValueFromLookup(sourceMbo);
        // After the delegate handles the lookup, the alias field is set to the delegate's alias,
        // or cleared when there is none.
        if (delegate.getAlias() != null) {
            getMboValue("alias").setValue(delegate.getAlias(), 11L);
        } else {
            getMboValue("alias").setValueNull(11L);
        }
    }

    public MboSetRemote smartFind(String assetNum, boolean bool) throws MXException, RemoteException 
    {
        return delegate.smartFind(assetNum, bool);
    }

    /**
     * The where clause is stored before being passed on, so getOriginalWhereClause returns the
     * clause from the most recent call.
     */
    public void setRelationship(String objectName, String whereClause) 
    {
        origWhereClause = whereClause;
        super.setRelationship(objectName, whereClause);
    }
    
    public String getOriginalWhereClause() {
        return origWhereClause;
    }

    /**
     * Unlike the other callSuper_ methods, this goes through old_getList. A missing site raises
     * siteRequired, and the list keeps only operating assets at the site.
     */
    public MboSetRemote callSuper_getList() throws MXException, RemoteException
    {
        return old_getList();
    }

    public MboSetRemote callSuper_getMboSet(String where, String mboName) throws MXException, RemoteException 
    {
        return super.getMboSet(where, mboName);
    }

    public void callSuper_setValueFromLookup(MboRemote sourceMbo) throws MXException, RemoteException
    {
        super.setValueFromLookup(sourceMbo);
    }

    /**
     * This changes the relationship without updating the stored original clause.
     */
    public void callSuper_setRelationship(String objectName, String whereClause) 
    {
        super.setRelationship(objectName, whereClause);
    }

    public MboSetRemote callSuper_smartFind(String assetNum, boolean bool) throws MXException, RemoteException 
    {
        return super.smartFind(assetNum, bool);
    }

}
