/*
 * Work order field on a warranty claim that drives the claim's asset. Choosing a work order copies
 * its asset and locks the asset field; clearing the work order unlocks and empties the asset.
 */
package psdi.plust.app.contract.warranty;

import java.rmi.RemoteException;

import psdi.app.workorder.FldWonum;
import psdi.mbo.MboConstants;
import psdi.mbo.MboValue;
import psdi.util.MXException;

public class PlusTFldWarrClaimWo extends FldWonum
{
    public PlusTFldWarrClaimWo(MboValue mbv)
        throws MXException
    {
        super(mbv);
    }

    public void action()
        throws MXException, RemoteException
    {
        super.action();
        MboValue mbv = getMboValue();
        MboValue mbvAssetnum = getMboValue("assetnum");
        if(mbv.isNull())
        {
            mbvAssetnum.setFlag(MboConstants.READONLY, false);
            mbvAssetnum.setValueNull(3L);
        } else
        {
            // The asset is read from the first row of this field's validation set, which is the
            // chosen work order.
            mbvAssetnum.setValue(getMboSet().getMbo(0).getString("assetnum"), 3L);
            mbvAssetnum.setFlag(MboConstants.READONLY, true);
        }
    }
}
