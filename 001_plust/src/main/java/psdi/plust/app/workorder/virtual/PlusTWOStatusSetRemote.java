/*
 * Remote marker interface for the status set, adding no methods.
 */
package psdi.plust.app.workorder.virtual;

import psdi.mbo.NonPersistentMboSetRemote;

public interface PlusTWOStatusSetRemote extends NonPersistentMboSetRemote
{

}
