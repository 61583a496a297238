/*
 * Remote interface for the claim status record; it adds no methods.
 */
package psdi.plust.app.contract.warranty;

import psdi.mbo.MboRemote;

public interface PlusTWarrClaimStatusRemote extends MboRemote
{

}
