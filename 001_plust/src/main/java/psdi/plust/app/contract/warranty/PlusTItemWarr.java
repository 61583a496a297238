/*
 * Business object for one row of PlusTItemWarrSet, exposed remotely through PlusTItemWarrRemote.
 */
package psdi.plust.app.contract.warranty;

import java.rmi.RemoteException;

import psdi.mbo.Mbo;
import psdi.mbo.MboSet;

public class PlusTItemWarr extends Mbo implements PlusTItemWarrRemote {
    public PlusTItemWarr(MboSet ms) throws RemoteException {
        super(ms);
    }
}
