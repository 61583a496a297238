/*
 * Declares no members; PlusTWPServSet implements it with MboSetRemote's operations alone.
 */
package psdi.plust.app.workorder;

import psdi.mbo.MboSetRemote;

public interface PlusTWPServSetRemote extends MboSetRemote {

}
