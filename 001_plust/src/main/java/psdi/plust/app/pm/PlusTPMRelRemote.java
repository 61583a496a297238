/*
 * Remote interface for PM relation rows, adding nothing to MboRemote.
 */
package psdi.plust.app.pm;

import psdi.mbo.MboRemote;

public interface PlusTPMRelRemote extends MboRemote
{
}
