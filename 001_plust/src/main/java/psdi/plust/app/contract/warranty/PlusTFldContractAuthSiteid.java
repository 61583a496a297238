/*
 * Narrows the lookup list of the contract authorization site field when the row's owner is a
 * warranty view in asset or item warranty mode. In that case an orgid match is put in front of any
 * inherited list criteria, so only sites of the row's organization are offered.
 */
package psdi.plust.app.contract.warranty;

import java.rmi.RemoteException;

import psdi.app.contract.FldContractAuthSiteID;
import psdi.mbo.MboRemote;
import psdi.mbo.MboValue;
import psdi.util.MXException;

public class PlusTFldContractAuthSiteid extends FldContractAuthSiteID
{
    public PlusTFldContractAuthSiteid(MboValue mbv) throws MXException, RemoteException
    {
        super(mbv);
        MboRemote owner = mbv.getMbo().getOwner();
        if(owner != null && owner.isBasedOn("WARRANTYVIEW"))
        {
            PlusTWarrantyViewRemote nOwner = (PlusTWarrantyViewRemote)owner;
            if(nOwner.isAssetWarrantyMode() || nOwner.isItemWarrantyMode())
            {
                String listC = getListCriteria();
                if(listC == null)
                    listC = "";
                else
                    listC = (new StringBuffer()).append(" and ").append(listC).toString();
                // Example: inherited criteria "status='A'" become "orgid=:orgid and status='A'";
                // with no inherited criteria the result is just "orgid=:orgid".
                setListCriteria((new StringBuffer()).append("orgid=:orgid").append(listC).toString());
            }
        }
    }
}
