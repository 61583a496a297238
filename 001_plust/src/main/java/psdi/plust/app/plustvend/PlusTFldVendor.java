/*
 * Limits a vendor import record's vendor field to companies of type 'V' in the record's
 * organization, both when checking a typed value and when building the lookup list.
 */
package psdi.plust.app.plustvend;

import java.rmi.RemoteException;

import psdi.mbo.MAXTableDomain;
import psdi.mbo.MboSetRemote;
import psdi.mbo.MboValue;
import psdi.util.MXException;

public class PlusTFldVendor extends MAXTableDomain{

    public PlusTFldVendor(MboValue mv) throws MXException, RemoteException {
        super(mv);
        setRelationship("COMPANIES","company = :company and orgid = :orgid and type = 'V'");
        String sourceKeys[] = {"company"};
        String targetKeys[] = {"company"};
        setLookupKeyMapInOrder(targetKeys, sourceKeys);
    }

    public MboSetRemote getList() throws MXException, RemoteException
    {
        // The list criteria leave out the company match, so the lookup shows every vendor of the
        // organization rather than only the one already entered.
        setListCriteria("orgid = :orgid and type = 'V'");
        return(super.getList());    
    }

}
