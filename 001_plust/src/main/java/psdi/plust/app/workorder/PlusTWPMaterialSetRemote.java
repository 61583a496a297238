/*
 * Declares no members; PlusTWPMaterialSet implements it, inheriting everything from
 * WPMaterialSetRemote.
 */
package psdi.plust.app.workorder;

import psdi.app.workorder.WPMaterialSetRemote;

public interface PlusTWPMaterialSetRemote extends WPMaterialSetRemote {

}
