package psdi.plust.app.contract.warranty;

import java.rmi.RemoteException;

import psdi.app.contract.warranty.ContAssetMeterSet;
import psdi.mbo.Mbo;
import psdi.mbo.MboServerInterface;
import psdi.mbo.MboSet;
import psdi.util.MXException;

/**
 * <p>Title: PlusTContAssetMeterSet</p>
 *
 * <p>Description:This is the customization of MBOSet for ContAssetMeter MBO</p>
 */

public class PlusTContAssetMeterSet extends ContAssetMeterSet
    implements PlusTContAssetMeterSetRemote
{
    public PlusTContAssetMeterSet(final MboServerInterface ms)
        throws MXException, RemoteException
    {
        super(ms);
    }


    /**
     * This method is to get ContAssetMeter Instance
     * @param ms mboset
     * @return Mbo
     * @throws MXException
     * @throws RemoteException
     */
    protected Mbo getMboInstance(final MboSet ms)
    throws MXException, RemoteException
    {
        // Every record here is a PlusTContAssetMeter, so callers can cast to
        // PlusTContAssetMeterRemote.
        return new PlusTContAssetMeter(ms);
    }
}
