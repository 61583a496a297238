/*
 * Declares no members; PlusTWoSafetyLinkSet implements it, inheriting everything from
 * WoSafetyLinkSetRemote.
 */
package psdi.plust.app.workorder;

import psdi.app.workorder.WoSafetyLinkSetRemote;

public interface PlusTWoSafetyLinkSetRemote extends WoSafetyLinkSetRemote {

}
