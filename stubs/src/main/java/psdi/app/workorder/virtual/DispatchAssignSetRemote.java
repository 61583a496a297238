/* Stand-in for the host's psdi.app.workorder.virtual.DispatchAssignSetRemote: plain, written from the add-on's callers. */
package psdi.app.workorder.virtual;

import psdi.mbo.NonPersistentMboSetRemote;

public interface DispatchAssignSetRemote extends NonPersistentMboSetRemote
{
}
