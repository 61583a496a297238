/*
 * Holds warranty claim records; getMboInstance supplies each row, so every row this set creates or
 * loads is a PlusTWarrClaim, carrying its read-only, default-value and status-change rules.
 */
package psdi.plust.app.contract.warranty;

import java.rmi.RemoteException;

import psdi.mbo.Mbo;
import psdi.mbo.MboServerInterface;
import psdi.mbo.MboSet;
import psdi.util.MXException;

public class PlusTWarrClaimSet extends MboSet implements PlusTWarrClaimSetRemote {
        public PlusTWarrClaimSet(MboServerInterface ms) throws MXException, RemoteException {
                super(ms);
        }

        /**
         * Returns the PlusTWarrClaim class type record...
         */
        protected Mbo getMboInstance(MboSet mboset) throws MXException,
                        RemoteException {
                return new PlusTWarrClaim(mboset);
        }

}
