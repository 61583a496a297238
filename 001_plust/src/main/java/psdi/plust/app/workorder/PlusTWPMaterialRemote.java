/*
 * Declares no members; PlusTWPMaterial implements it with WPMaterialRemote's operations alone.
 */
package psdi.plust.app.workorder;

import psdi.app.workorder.WPMaterialRemote;

public interface PlusTWPMaterialRemote extends WPMaterialRemote {

}
