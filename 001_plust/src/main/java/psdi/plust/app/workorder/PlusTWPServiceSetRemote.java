/*
 * Declares no members; PlusTWPServiceSet implements it, inheriting everything from
 * WPServiceSetRemote.
 */
package psdi.plust.app.workorder;

import psdi.app.workorder.WPServiceSetRemote;

public interface PlusTWPServiceSetRemote extends WPServiceSetRemote {

}
