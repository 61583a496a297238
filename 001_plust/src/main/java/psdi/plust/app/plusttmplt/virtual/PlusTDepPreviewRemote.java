/*
 * Remote interface for depreciation preview rows; it declares no methods.
 */
package psdi.plust.app.plusttmplt.virtual;

import psdi.mbo.NonPersistentMboRemote;

public interface PlusTDepPreviewRemote extends NonPersistentMboRemote
{

}
