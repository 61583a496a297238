/*
 * Remote interface for the claim status set; it adds no methods.
 */
package psdi.plust.app.contract.warranty;

import psdi.mbo.MboSetRemote;

public interface PlusTWarrClaimStatusSetRemote extends MboSetRemote
{

}
