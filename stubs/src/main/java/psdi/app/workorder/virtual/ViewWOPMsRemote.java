/* Stand-in for the host's psdi.app.workorder.virtual.ViewWOPMsRemote: plain, written from the add-on's callers. */
package psdi.app.workorder.virtual;

import psdi.mbo.NonPersistentMboRemote;

public interface ViewWOPMsRemote extends NonPersistentMboRemote
{
}
