package psdi.plust.app.plusttmplt.virtual;

import java.rmi.RemoteException;

import psdi.mbo.NonPersistentMboRemote;
import psdi.util.MXException;

/**
 * Remote view of PlusTDefaultAssetData. generateAssetsPreview fills the given set and then clears
 * the numbering inputs; clearFields nulls the shared default values.
 */
public interface PlusTDefaultAssetDataRemote extends NonPersistentMboRemote
{
    /**
     * generate a set of eligible assets, base on:
     *      - Prefix
     *      - Suffix
     *      - Quantity
     *      - Start Number
     * 
     * @param previewGeneratedAssetSet
     * @throws RemoteException
     * @throws MXException
     */
    public void generateAssetsPreview(PlusTPreviewGenAssetSetRemote previewGeneratedAssetSet)
            throws RemoteException, MXException;

    /**
     * clear the values of the default asset data fields
     * @throws MXException 
     * @throws RemoteException 
     */
    public void clearFields() throws RemoteException, MXException;
}
