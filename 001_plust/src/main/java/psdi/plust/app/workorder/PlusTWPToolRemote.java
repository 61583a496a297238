/*
 * Declares no members; PlusTWPTool implements it with WPToolRemote's operations alone.
 */
package psdi.plust.app.workorder;

import psdi.app.workorder.WPToolRemote;

public interface PlusTWPToolRemote extends WPToolRemote {

}
