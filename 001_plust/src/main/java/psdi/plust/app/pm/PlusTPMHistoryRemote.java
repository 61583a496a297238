/*
 * Remote interface for PM history rows, adding nothing to MboRemote.
 */
package psdi.plust.app.pm;

import psdi.mbo.MboRemote;

public interface PlusTPMHistoryRemote extends MboRemote
{
}
