/*
 * Remote interface for PlusTItemWarr, declaring no members beyond MboRemote.
 */
package psdi.plust.app.contract.warranty;

import psdi.mbo.MboRemote;

public interface PlusTItemWarrRemote extends MboRemote {
}
