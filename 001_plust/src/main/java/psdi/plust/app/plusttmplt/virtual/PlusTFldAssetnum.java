/*
 * Asset number field check for preview rows. On rows of a PLUSTPREGENASSET set, it asks that set
 * whether the number is still eligible and throws AssetAlreadyExists if not.
 */
package psdi.plust.app.plusttmplt.virtual;

import java.rmi.RemoteException;

import psdi.mbo.MboSetRemote;
import psdi.mbo.MboValue;
import psdi.mbo.MboValueAdapter;
import psdi.util.MXApplicationException;
import psdi.util.MXException;

public class PlusTFldAssetnum extends MboValueAdapter
{
    public PlusTFldAssetnum()
    {
    }

    public PlusTFldAssetnum(MboValue mbv)
    {
        super(mbv);
    }
    
    @Override
    public void validate() throws MXException, RemoteException
    {
        super.validate();
        
        MboValue mboValue = getMboValue();
        String assetNum = mboValue.getString();
        MboSetRemote mboSet = mboValue.getMbo().getThisMboSet() ;
        
        if (mboSet != null && mboSet.isBasedOn("PLUSTPREGENASSET")
           && (!((PlusTPreviewGenAssetSetRemote)mboSet).isAEligibleAssetNum(assetNum, true)))
        {
            throw new MXApplicationException("plusttmplt", "AssetAlreadyExists");
        }
    }
}
