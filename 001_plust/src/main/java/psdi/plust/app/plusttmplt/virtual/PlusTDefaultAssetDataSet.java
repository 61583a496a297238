/*
 * Non-persistent set of PlusTDefaultAssetData rows. Its only addition to NonPersistentMboSet is
 * getMboInstance, which creates each row with this set as its owning set.
 */
package psdi.plust.app.plusttmplt.virtual;

import java.rmi.RemoteException;

import psdi.mbo.Mbo;
import psdi.mbo.MboServerInterface;
import psdi.mbo.MboSet;
import psdi.mbo.NonPersistentMboSet;
import psdi.util.MXException;

public class PlusTDefaultAssetDataSet extends NonPersistentMboSet implements PlusTDefaultAssetDataSetRemote
{
    /**
     * Constructor
     */
    public PlusTDefaultAssetDataSet(MboServerInterface ms)
            throws MXException, RemoteException
    {
        super(ms);
    }

    /**
     * Instantiate a Mbo
     */
    protected Mbo getMboInstance(MboSet ms) throws MXException, RemoteException
    {
        return new PlusTDefaultAssetData(this);
    }
}
