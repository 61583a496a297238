/*
 * Remote interface for PM history sets, adding nothing to MboRemote sets.
 */
package psdi.plust.app.pm;

import psdi.mbo.MboSetRemote;

public interface PlusTPMHistorySetRemote extends MboSetRemote
{
}
