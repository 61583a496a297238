/*
 * Vendor field on warranty transactions whose lookup list is limited to companies of the row's
 * organization.
 */
package psdi.plust.app.contract.warranty;

import java.rmi.RemoteException;

import psdi.app.company.FldCompany;
import psdi.mbo.Mbo;
import psdi.mbo.MboSetRemote;
import psdi.mbo.MboValue;
import psdi.util.MXException;

public class PlusTFldWarrTransVendor extends FldCompany
{
    public PlusTFldWarrTransVendor(MboValue mbv)
        throws MXException
    {
        super(mbv);
    }

    public MboSetRemote getList()
        throws MXException, RemoteException
    {
        Mbo mbo = getMboValue().getMbo();
        // With no orgid on the row, the criteria 1=1 replace any earlier restriction, so every
        // company is listed.
        if(!mbo.isNull("orgid"))
            setListCriteria("orgid=:orgid");
        else
            setListCriteria("1=1");
        return super.getList();
    }
}
