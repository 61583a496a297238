/*
 * Declares the remote claim set type, with a PLUSTCLAIM name constant.
 */
package psdi.plust.app.contract.warranty;

import psdi.mbo.MboSetRemote;

public interface PlusTWarrClaimSetRemote extends MboSetRemote {
        static final String PLUSTCLAIM = "PLUSTCLAIM";
}
