package psdi.plust.app.asset;

import java.rmi.RemoteException;

import psdi.app.meter.FldDeployedMeterRollover;
import psdi.mbo.MboConstants;
import psdi.mbo.MboRemote;
import psdi.mbo.MboValue;
import psdi.util.MXException;

/**
 * This field class makes the Initial Rollover Reading
 * read-only unless the rollover value is greater than zero 
 */
public class PlusTFldAssetMeterRollover extends FldDeployedMeterRollover 
{
    public PlusTFldAssetMeterRollover(MboValue mbv) throws MXException 
    {
        super(mbv);
    }
    
    /**
     * Applies the same plustinitrdng rule as the ACTUAL branch of PlusTFldAssetMeterReadingType.
     * Change both together.
     */
    public void action() throws MXException, RemoteException 
    {
        MboValue thisValue = this.getMboValue();
        MboRemote mbo = thisValue.getMbo();
        if (thisValue.getDouble() > 0)
            // Rollover is positive, so there is a field Plus T Initial Rollover Reading
            mbo.setFieldFlag("plustinitrdng", MboConstants.READONLY, false);
        else
            // Rollover is 0 or negative, so the rollover reading is read-only
            mbo.setFieldFlag("plustinitrdng", MboConstants.READONLY, true);
    }
}
