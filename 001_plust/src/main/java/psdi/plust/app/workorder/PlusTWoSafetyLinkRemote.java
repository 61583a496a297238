/*
 * Declares no members; PlusTWoSafetyLink implements it with WoSafetyLinkRemote's operations alone.
 */
package psdi.plust.app.workorder;

import psdi.app.workorder.WoSafetyLinkRemote;

public interface PlusTWoSafetyLinkRemote extends WoSafetyLinkRemote {

}
