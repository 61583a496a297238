/*
 * Declares no members of its own; every operation comes from WPLaborSetRemote.
 */
package psdi.plust.app.workorder;

import psdi.app.workorder.WPLaborSetRemote;

public interface PlusTWPLaborSetRemote extends WPLaborSetRemote {

}
