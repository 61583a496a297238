/*
 * Validates the site of a vendor import record against active sites in the record's organization,
 * offers those sites as its lookup list, and clears location and asset whenever the site is
 * emptied.
 */
package psdi.plust.app.plustvend;

import java.rmi.RemoteException;

import psdi.mbo.MAXTableDomain;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.mbo.MboValue;
import psdi.mbo.SqlFormat;
import psdi.util.MXException;

public class PlusTFldSite extends MAXTableDomain {

    public PlusTFldSite(MboValue mbv) {
        super(mbv);
        setRelationship("SITE", "siteid = :siteid and orgid = :orgid and active = :yes");
        String[] source = {"siteid"};
        String[] target = {"siteid"};
        setLookupKeyMapInOrder(target, source);
    }

    public MboSetRemote getList() throws MXException, RemoteException {
        // Calling setWhere after super.getList() replaces the relationship's where clause, so the
        // list drops the siteid match and shows every active site of the organization.
        SqlFormat sqf = new SqlFormat(getMboValue().getMbo(), "orgid" + " = :orgid and active = :yes");
        MboSetRemote ret = super.getList();
        ret.setWhere(sqf.format());
        return ret;
    }

    public void action()  throws MXException, RemoteException{
        super.action();
        if (getMboValue().isNull()) {
            MboRemote vendMbo = getMboValue().getMbo();
            // Location and asset are tied to a site, so clearing the site also nulls them instead
            // of leaving values that point into the old site.
            vendMbo.setValueNull("location", 2);
            vendMbo.setValueNull("assetnum",2);
        }
        
    }
}
