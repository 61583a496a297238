/*
 * Declares no members; PlusTWPToolSet implements it, inheriting everything from WPToolSetRemote.
 */
package psdi.plust.app.workorder;

import psdi.app.workorder.WPToolSetRemote;

public interface PlusTWPToolSetRemote extends WPToolSetRemote {

}
