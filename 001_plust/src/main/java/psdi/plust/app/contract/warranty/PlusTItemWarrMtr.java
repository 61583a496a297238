/*
 * Plain business object built by PlusTItemWarrMtrSet, adding no behavior and exposing only the
 * generic MboRemote interface.
 */
package psdi.plust.app.contract.warranty;

import java.rmi.RemoteException;

import psdi.mbo.Mbo;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSet;

public class PlusTItemWarrMtr extends Mbo implements MboRemote {
    public PlusTItemWarrMtr(MboSet ms) throws RemoteException {
        super(ms);
    }
}
