/*
 * Remote marker interface for the drill-down set, adding no methods.
 */
package psdi.plust.app.workorder.virtual;

import psdi.mbo.NonPersistentMboSetRemote;

public interface PlusTWoDrillDownSetRemote extends NonPersistentMboSetRemote
{

}
