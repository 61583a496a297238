/*
 * Validates plustcompany against type V companies of the owning record's organization, and copies
 * the chosen company into plustcompany.
 */
package psdi.plust.app.site.virtual;

import java.rmi.RemoteException;

import psdi.mbo.MAXTableDomain;
import psdi.mbo.MboSetRemote;
import psdi.mbo.MboValue;
import psdi.util.MXException;

public class PlusTFldVendor extends MAXTableDomain
{

    public PlusTFldVendor(MboValue mbv)
    {
        super(mbv);
        setRelationship("COMPANIES", "company = :plustcompany and type = 'V' and orgid = :orgid");
        String source[] = {
            "company"
        };
        String target[] = {
            "plustcompany"
        };
        setLookupKeyMapInOrder(target, source);
    }

    public MboSetRemote getList()
        throws MXException, RemoteException
    {
        // The list drops the company = :plustcompany filter used for validation, so every type V
        // company in the organization is offered.
        setListCriteria("type = 'V' and orgid = :orgid");
        return super.getList();
    }
}
