package psdi.plust.app.plustvend;

import java.rmi.RemoteException;

import psdi.mbo.MAXTableDomain;
import psdi.mbo.MboSetRemote;
import psdi.mbo.MboValue;
import psdi.util.MXApplicationException;
import psdi.util.MXException;

/**
 * Lot number lookup for vendor import records, limited to INVLOT rows at the record's item,
 * organization, site and storeroom.
 */
public class PlusTFldLotNum extends MAXTableDomain {
    /** The SQL Statemnt for retrieval of the lot numbers. */
    private StringBuffer sqlStmt;
    
    /**
     * Constructor, sets up relationship mapping of INVLOT
     * records to the currently loaded Vendor Import record.
     * 
     * @param mbv
     */
    public PlusTFldLotNum(MboValue mbv) {
        super(mbv);
        sqlStmt = new StringBuffer();
        sqlStmt.append("itemnum = :item and ");
        sqlStmt.append("itemsetid = (select itemsetid from organization where orgid = :orgid) and ");
        sqlStmt.append("orgid = :orgid and ");
        sqlStmt.append("siteid = :siteid and ");
        sqlStmt.append("location = :location");

        // Validation also matches lotnum. The list criteria below leave it out, so every lot at
        // that item, site and storeroom is offered.
        setRelationship("INVLOT", "lotnum = :lotnum and " + sqlStmt.toString());
        String[] fields = { "lotnum" };
        String[] targetFields = { "lotnum" };
        // Lookup copies the lot's lotnum into this record.
        setLookupKeyMapInOrder(targetFields, fields);  
    }
    
    /**
     * Provides in the loaded vendor import record with a list of lot numbers
     * available at that item, site, and storeroom combination.
     * 
     * Throws an error if any of the three fields are blank.
     */
    public MboSetRemote getList() throws MXException, RemoteException {
        // Throw error if we don't have item, site, and location before
        // attempting to get a list of numbers.
        Object[] message = null;
        // Fields are checked in the order item, site, location, and only the first blank one is
        // named. For example, a blank site and location reports SITE.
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
        setListCriteria(sqlStmt.toString());
        return super.getList();
    }
}
