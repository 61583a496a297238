/*
 * A business object that adds no behavior beyond the base Mbo; PlusTWarrExclusionSet creates its
 * instances.
 */
package psdi.plust.app.system;

import java.rmi.RemoteException;

import psdi.mbo.Mbo;
import psdi.mbo.MboSet;

public class PlusTWarrExclusion extends Mbo implements PlusTWarrExclusionRemote {


    public PlusTWarrExclusion(MboSet ms)  throws RemoteException
    {
        super(ms);
    }
}
