/*
 * Remote interface implemented by PlusTWarrExclusion; it adds no methods to MboRemote.
 */
package psdi.plust.app.system;

import psdi.mbo.MboRemote;

public interface PlusTWarrExclusionRemote extends MboRemote {

}
