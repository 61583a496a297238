/*
 * Marker remote interface that declares nothing beyond MboRemote.
 */
package psdi.plust.app.workorder;

import psdi.mbo.MboRemote;

public interface PlusTWOAssetRemote extends MboRemote {
}
