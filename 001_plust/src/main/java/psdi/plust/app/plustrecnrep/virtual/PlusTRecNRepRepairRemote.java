/*
 * Remote view of the repair row, adding nothing to the non-persistent base.
 */
package psdi.plust.app.plustrecnrep.virtual;

import psdi.mbo.NonPersistentMboRemote;

public interface PlusTRecNRepRepairRemote extends NonPersistentMboRemote {
}
