/*
 * Remote marker interface for the drill-down record, adding no methods.
 */
package psdi.plust.app.workorder.virtual;

import psdi.mbo.NonPersistentMboRemote;

public interface PlusTWoDrillDownRemote extends NonPersistentMboRemote
{
}
