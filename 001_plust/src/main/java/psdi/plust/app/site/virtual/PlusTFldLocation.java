/*
 * Validates plustlocation against operating storeroom locations in the owning record's
 * organization, and drives its lookup. The constructor's relationship checks typed values across
 * every site of the organization. getList narrows the list to the site in plustsiteid and refuses
 * to open without one. Picking a row copies its location and siteid into plustlocation and
 * pluststoreroomsite.
 */
package psdi.plust.app.site.virtual;

import java.rmi.RemoteException;

import psdi.mbo.MAXTableDomain;
import psdi.mbo.MboSetRemote;
import psdi.mbo.MboValue;
import psdi.mbo.SqlFormat;
import psdi.util.MXApplicationException;
import psdi.util.MXException;

public class PlusTFldLocation extends MAXTableDomain
{

    public PlusTFldLocation(MboValue mv)
        throws MXException, RemoteException
    {
        super(mv);
        SqlFormat sqf = new SqlFormat(getMboValue().getMbo(), "type = :1 and orgid = :orgid and status = :2");
        // The translator turns the internal values STOREROOM and OPERATING into the external
        // values stored rows carry, so locations that use synonym values still match.
        sqf.setObject(1, "locations", "type", getTranslator().toExternalDefaultValue("LOCTYPE", "STOREROOM", getMboValue().getMbo()));
        sqf.setObject(2, "locations", "status", getTranslator().toExternalDefaultValue("LOCASSETSTATUS", "OPERATING", getMboValue().getMbo()));
        setRelationship("LOCATIONS", sqf.format());
        String source[] = {
            "location", "siteid"
        };
        String target[] = {
            "plustlocation", "pluststoreroomsite"
        };
        setLookupKeyMapInOrder(target, source);
    }

    public MboSetRemote getList()
        throws MXException, RemoteException
    {
        // An empty plustsiteid raises the plustvend siteRequired error rather than opening a list
        // for the whole organization.
        if(getMboValue("plustsiteid").isNull())
            throw new MXApplicationException("plustvend", "siteRequired");
        SqlFormat sqf = new SqlFormat(getMboValue().getMbo(), "type = :1 and orgid = :orgid and siteid = :plustsiteid and status = :2");
        sqf.setObject(1, "locations", "type", getTranslator().toExternalDefaultValue("LOCTYPE", "STOREROOM", getMboValue().getMbo()));
        sqf.setObject(2, "locations", "status", getTranslator().toExternalDefaultValue("LOCASSETSTATUS", "OPERATING", getMboValue().getMbo()));
        MboSetRemote listSet = super.getList();
        // setUserWhere applies the site-narrowed clause, bound to the owning record's orgid and
        // plustsiteid, on top of the list the framework builds.
        listSet.setUserWhere(sqf.format());
        return listSet;
    }
}
