package psdi.plust.app.contract.warranty;

import java.rmi.RemoteException;

import psdi.app.contract.warranty.ContLineAssetSet;
import psdi.mbo.Mbo;
import psdi.mbo.MboServerInterface;
import psdi.mbo.MboSet;
import psdi.util.MXException;

/**
 * <p>Title: PlusTContLineAssetSet</p>
 *
 * <p>Description:This is the customization of MBOSet for ContLineAsset used to map toe the CONTASSET</p>
 */

public class PlusTContLineAssetSet extends ContLineAssetSet
    implements PlusTContLineAssetSetRemote
{
    public PlusTContLineAssetSet(final MboServerInterface ms)
        throws MXException, RemoteException
    {
        super(ms);
    }


    /**
     * This method is to get PlusTContLineAsset Instance
     * @param ms mboset
     * @return Mbo
     * @throws MXException
     * @throws RemoteException
     */
    protected Mbo getMboInstance(final MboSet ms)
    throws MXException, RemoteException
    {
        // Every record here is a PlusTContLineAsset, so callers can cast to
        // PlusTContLineAssetRemote.
        return new PlusTContLineAsset(ms);
    }
}
