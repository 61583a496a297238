/*
 * Change-status set for claims. Each member is a PlusTWarrClaimChStat. getMboIntoSet opens the
 * PLUSTCLAIM rows that match a given record's claim id and site. changeMboStatus passes the
 * parameter row's status, date and memo to that claim's changeStatus.
 */
package psdi.plust.app.contract.virtual;

import java.rmi.RemoteException;

import psdi.app.common.virtual.ChangeStatusSet;
import psdi.mbo.Mbo;
import psdi.mbo.MboRemote;
import psdi.mbo.MboServerInterface;
import psdi.mbo.MboSet;
import psdi.mbo.MboSetRemote;
import psdi.mbo.NonPersistentMboSetRemote;
import psdi.mbo.SqlFormat;
import psdi.plust.app.contract.warranty.PlusTWarrClaimRemote;
import psdi.util.MXException;

/** 
 * The MboSet that holds all the ChangeStatus objects.
 *
 * Records created in this Mbo set are not persisted.
 */
public class PlusTWarrClaimChStatSet extends ChangeStatusSet
    implements NonPersistentMboSetRemote
{
    public PlusTWarrClaimChStatSet(final MboServerInterface ms)
        throws MXException, RemoteException
    {
        super(ms);
    }

    protected Mbo getMboInstance(final MboSet ms)
        throws MXException, RemoteException
    {
        return new PlusTWarrClaimChStat(ms);
    }

    protected MboSetRemote getMboIntoSet(final MboRemote mbo)
        throws MXException, RemoteException
    {
        // This opens a new PLUSTCLAIM set under the current user's info, not a relationship from
        // this set.
        final MboSetRemote changeMasterViewSet =
            getMboServer().getMboSet("PLUSTCLAIM", getUserInfo());

        // :claimid and :siteid are read from the passed mbo, so that record must carry both
        // attributes.
        final SqlFormat sqf =
            new SqlFormat(mbo, "claimid=:claimid and siteid=:siteid");
        changeMasterViewSet.setWhere(sqf.format());

        return changeMasterViewSet;
    }

    /**
     * plustClaim must implement PlusTWarrClaimRemote. The statusdate in param defaults to the date
     * stamped when the parameter row was added.
     */
    protected void changeMboStatus(
        final MboRemote plustClaim, final MboRemote param)
        throws MXException, RemoteException
    {
        ((PlusTWarrClaimRemote) plustClaim).changeStatus(
            param.getString("status"),
            param.getDate("statusdate"),
            param.getString("memo"));
    }

}
