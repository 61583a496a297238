package psdi.plust.app.plustvend;

import java.rmi.RemoteException;

import psdi.mbo.MAXTableDomain;
import psdi.mbo.MboSetRemote;
import psdi.mbo.MboValue;
import psdi.util.MXApplicationException;
import psdi.util.MXException;

/**
 * Will attempt to get balance records at the vendor record's 
 * item/site/location/bin combination.
 */
public class PlusTFldBin extends MAXTableDomain {
    
    /** The SQL String for balance extraction. */
    private StringBuffer sqlStmt;
    
    /**
     * Constructor.
     * 
     * @param mbv the mbo value we are loading this field for.
     */
    public PlusTFldBin(MboValue mbv) {
        super(mbv);
        sqlStmt = new StringBuffer();
        
        sqlStmt.append("itemnum = :item and ");
        // The item set is resolved through the record's organization.
        sqlStmt.append("itemsetid = (select itemsetid from organization where orgid = :orgid) and ");
        sqlStmt.append("location = :location and ");
        sqlStmt.append("orgid = :orgid and ");
        sqlStmt.append("siteid = :siteid");
        
        // The clause binds :item, :orgid, :location and :siteid from the vendor record.
        setRelationship("INVBALANCES", sqlStmt.toString());
        // Raised when the entered bin has no matching balance record.
        setErrorMessage("inventory", "noBalanceRecord");
        
        String[] targetAttribs = { "bin" };
        String[] sourceAttribs = { "binnum" };
        // Lookup copies the balance's binnum into this record's bin.
        setLookupKeyMapInOrder(targetAttribs, sourceAttribs);
    }
    
    /**
     * Will check item, site, and location, before getting
     * list of bins (INVBALANCESs) for item.
     */
    public MboSetRemote getList() throws MXException, RemoteException {
        // Throw error if we don't have item, site, and location before
        // attempting to get a list of bins.
        Object[] message = null;
        // Fields are checked in the order item, site, location, and only the first blank one is
        // named. For example, a blank item and site reports ITEM.
        if (getMboValue().getMbo().isNull("item")) {
            message = new Object[] { "ITEM" };
        }
        else if (getMboValue().getMbo().isNull("siteid" )) {
            message = new Object[] { "SITE" };
        }
        else if (getMboValue().getMbo().isNull("location")) {
            message = new Object[] { "STOREROOM" };
        }
        if (message != null) {
            throw new MXApplicationException("plustvend", "fieldRequired", message);
        }
        // The list reuses the relationship clause, so it holds balances at the same item, site and
        // storeroom.
        setListCriteria(sqlStmt.toString());
        return super.getList();
    }
}
