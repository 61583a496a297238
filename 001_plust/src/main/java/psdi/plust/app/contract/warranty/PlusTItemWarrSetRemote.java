/*
 * Remote interface for PlusTItemWarrSet, adding nothing beyond MboSetRemote.
 */
package psdi.plust.app.contract.warranty;

import psdi.mbo.MboSetRemote;

public interface PlusTItemWarrSetRemote extends MboSetRemote {
}
