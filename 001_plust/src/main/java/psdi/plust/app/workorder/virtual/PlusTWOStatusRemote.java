/*
 * Remote marker interface for the status record, adding no methods.
 */
package psdi.plust.app.workorder.virtual;

import psdi.mbo.NonPersistentMboRemote;

public interface PlusTWOStatusRemote extends NonPersistentMboRemote
{
}
