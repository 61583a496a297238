/*
 * Location field of the vendor import. Validation checks LOCATIONS by location and site. The
 * lookup list is narrowed to operating storerooms in the record's organization and site.
 */
package psdi.plust.app.plustvend;

import java.rmi.RemoteException;

import psdi.mbo.MAXTableDomain;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.mbo.MboValue;
import psdi.mbo.SqlFormat;
import psdi.util.MXApplicationException;
import psdi.util.MXException;

public class PlusTFldLocation extends MAXTableDomain {

    /**
     * Regular constructor for the look-up.
     * @param mbv
     * @throws MXException 
     */
    public PlusTFldLocation(MboValue mbv) throws MXException 
    {
        super(mbv);
        setRelationship("LOCATIONS", "location = :location and siteid = :siteid");
        String[] fields = { "location" };
        String[] targetFields = { "location" };
        setLookupKeyMapInOrder(targetFields, fields);              
    }
    
    /**
     * Overwritten to limit locations to only operating STOREROOM types.
     */
    public MboSetRemote getList() throws MXException, RemoteException {
        // The list needs a site, and raises siteRequired before any query when the site is blank.
        if (getMboValue("siteid").isNull()) {
            throw new MXApplicationException("plustvend", "siteRequired");
        }
        MboRemote vendor = getMboValue().getMbo();
        SqlFormat sqf = new SqlFormat(vendor, "type = :1 and orgid = :orgid and siteid = :siteid and status = :2");
        // TYPE and STATUS are bound to the external default values for STOREROOM and OPERATING at
        // this record's site and organization.
        sqf.setObject(1, "LOCATIONS", "TYPE", getTranslator().toExternalDefaultValue("LOCTYPE", "STOREROOM", vendor.getString("siteid"), vendor.getString("orgid")));
        sqf.setObject(2, "LOCATIONS", "STATUS", getTranslator().toExternalDefaultValue("LOCASSETSTATUS", "OPERATING", vendor.getString("siteid"), vendor.getString("orgid")));
        // This is set as list criteria, so it narrows only the lookup list; validation still uses
        // the relationship from the constructor.
        setListCriteria(sqf.format());
        return super.getList();
    }
}
