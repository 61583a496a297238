/*
 * Validates plustsiteid against active sites of the owning record's organization and keeps
 * dependent fields in step. The constructor sets the SITE relationship and calls setLookup, which
 * subclasses override to choose the target field. On a change, action runs the framework action
 * first, unlocks plustlocation once a site is set, and then calls setFieldAccess to sync
 * plustmetersiteid when meter import is on.
 */
package psdi.plust.app.site.virtual;

import java.rmi.RemoteException;

import psdi.mbo.MAXTableDomain;
import psdi.mbo.MboConstants;
import psdi.mbo.MboSetRemote;
import psdi.mbo.MboValue;
import psdi.mbo.SqlFormat;
import psdi.util.MXException;

public class PlusTFldSite extends MAXTableDomain
{

    public PlusTFldSite(MboValue mbv)
    {
        super(mbv);
        SqlFormat sqf = new SqlFormat(getMboValue().getMbo(), "orgid = :orgid and active = :yes");
        setRelationship("SITE", sqf.format());
        // The lookup map is fixed here at construction; PlusTFldMtrSiteId overrides setLookup to
        // map siteid into plustmetersiteid instead.
        setLookup();
    }

    protected void setLookup()
    {
        String source[] = {
            "siteid"
        };
        String target[] = {
            "plustsiteid"
        };
        setLookupKeyMapInOrder(target, source);
    }

    public MboSetRemote getList()
        throws MXException, RemoteException
    {
        MboSetRemote ret = null;
        SqlFormat sqf = new SqlFormat(getMboValue().getMbo(), "orgid = :orgid and active = :yes");
        ret = super.getList();
        // setWhere replaces the list's where clause, so the lookup offers only active sites of the
        // organization.
        ret.setWhere(sqf.format());
        return ret;
    }

    public void action()
        throws MXException, RemoteException
    {
        super.action();
        if(!getMboValue().isNull())
            getMboValue("plustlocation").setReadOnly(false);
        setFieldAccess();
    }

    protected void setFieldAccess()
        throws MXException, RemoteException
    {
        // With meter import on, an empty site clears the READONLY flag on plustmetersiteid. A set site is
        // copied there, and the READONLY flag is set unless the field is already read-only.
        if(getMboValue().isNull() && getMboValue().getMbo().getBoolean("plustmtrimport"))
            getMboValue().getMbo().setFieldFlag("plustmetersiteid", MboConstants.READONLY, false);
        else
        if(!getMboValue().isNull() && getMboValue().getMbo().getBoolean("plustmtrimport"))
        {
            // NOACCESSCHECK lets the copy go through even when plustmetersiteid is already
            // read-only.
            getMboValue().getMbo().setValue("plustmetersiteid", getMboValue().getString(), MboConstants.NOACCESSCHECK);
            if(!getMboValue().getMbo().getMboValue("plustmetersiteid").isReadOnly())
                getMboValue().getMbo().setFieldFlag("plustmetersiteid", MboConstants.READONLY, true);
        }
    }
}
