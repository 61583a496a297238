/*
 * Reuses the active-site validation of PlusTFldSite for plustmetersiteid. setLookup maps the
 * chosen siteid there, and the empty setFieldAccess keeps action from changing meter-site flags or
 * values.
 */
package psdi.plust.app.site.virtual;

import java.rmi.RemoteException;

import psdi.mbo.MboValue;
import psdi.util.MXException;

public class PlusTFldMtrSiteId extends PlusTFldSite
{

    public PlusTFldMtrSiteId(MboValue mbv)
    {
        super(mbv);
    }

    protected void setLookup()
    {
        String source[] = {
            "siteid"
        };
        String target[] = {
            "plustmetersiteid"
        };
        setLookupKeyMapInOrder(target, source);
    }

    protected void setFieldAccess()
        throws MXException, RemoteException
    {
    }
}
