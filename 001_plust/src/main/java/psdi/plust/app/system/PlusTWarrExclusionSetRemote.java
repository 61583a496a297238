package psdi.plust.app.system;

import psdi.mbo.MboSetRemote;

/**
 * Set of warranty exclusion objects.
 */
public interface PlusTWarrExclusionSetRemote extends MboSetRemote {

}
