package psdi.plust.app.meter;

import java.rmi.RemoteException;

import psdi.app.meter.FldGroupName;
import psdi.mbo.MboValue;
import psdi.plust.app.asset.PlusTAsset;
import psdi.util.MXException;

public class PlusTFldGroupName extends FldGroupName
{

    public PlusTFldGroupName(MboValue mbv)
    {
        super(mbv);
    }
    
    /**
     * The inherited action runs before any meters are added.
     */
    public void action() throws MXException, RemoteException
    {
        super.action();
        // Only a PlusTAsset may own this field; any other owner makes this cast throw
        // ClassCastException.
        PlusTAsset asset = (PlusTAsset) getMboValue().getMbo();
        if (asset.newAssetForAssetMove ==  false) {
            // No need to populate this table when adding an asset through 
            // the asset move application.
            asset.addAssetMetersFromMeterGroup();
        }
        
    }

}
