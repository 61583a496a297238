/*
 * Declares no members; PlusTWPService implements it with WPServiceRemote's operations alone.
 */
package psdi.plust.app.workorder;

import psdi.app.workorder.WPServiceRemote;

public interface PlusTWPServiceRemote extends WPServiceRemote {

}
