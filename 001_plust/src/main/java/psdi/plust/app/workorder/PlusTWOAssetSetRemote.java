/*
 * Marker remote interface that declares nothing beyond MboSetRemote.
 */
package psdi.plust.app.workorder;

import psdi.mbo.MboSetRemote;

public interface PlusTWOAssetSetRemote extends MboSetRemote {
}
