/*
 * Remote marker interface for the default asset data set; it declares no methods.
 */
package psdi.plust.app.plusttmplt.virtual;

import psdi.mbo.NonPersistentMboSetRemote;

public interface PlusTDefaultAssetDataSetRemote extends NonPersistentMboSetRemote
{

}
