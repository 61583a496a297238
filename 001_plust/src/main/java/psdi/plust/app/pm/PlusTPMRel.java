package psdi.plust.app.pm;

import java.rmi.RemoteException;

import psdi.mbo.Mbo;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSet;
import psdi.util.MXException;

/**
 * Relation of a PM to another PM (PLUSTPMREL) with an action type of the PLUSTPMREL domain.
 */
public class PlusTPMRel extends Mbo implements PlusTPMRelRemote
{

    public PlusTPMRel(MboSet ms)
    throws MXException, RemoteException
    {
        super(ms);
    }

    /**
     * Under a PM owner, the new relation takes the PM's pmnum, siteid and orgid.
     */
    public void add()
    throws MXException, RemoteException
    {
        super.add();
        MboRemote owner = getOwner();
        if (owner != null && owner.isBasedOn("PM"))
        {
            setValue("pmnum", owner.getString("pmnum"), 11L);
            setValue("siteid", owner.getString("siteid"), 11L);
            setValue("orgid", owner.getString("orgid"), 11L);
        }
    }
}
