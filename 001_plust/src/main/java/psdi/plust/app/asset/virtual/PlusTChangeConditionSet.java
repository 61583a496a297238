/*
 * Applies the condition change entered in the first row to an asset and then saves. The set is
 * validated first. If the owner is a work order or an assignment, the asset is looked up from the
 * owner's assetnum and siteid, and the owner's wonum is passed along. Any other owner is cast to
 * the asset itself and gets an empty work order number.
 */
package psdi.plust.app.asset.virtual;

import java.rmi.RemoteException;

import psdi.app.workorder.WMAssignment;
import psdi.app.workorder.WO;
import psdi.mbo.Mbo;
import psdi.mbo.MboRemote;
import psdi.mbo.MboServerInterface;
import psdi.mbo.MboSet;
import psdi.mbo.NonPersistentMboSet;
import psdi.mbo.NonPersistentMboSetRemote;
import psdi.mbo.SqlFormat;
import psdi.plust.app.asset.PlusTAssetRemote;
import psdi.util.MXException;

public class PlusTChangeConditionSet extends NonPersistentMboSet
        implements NonPersistentMboSetRemote {
    public PlusTChangeConditionSet(MboServerInterface ms)
            throws MXException, RemoteException {
        super(ms);
    }

    protected Mbo getMboInstance(MboSet ms)
            throws MXException, RemoteException {
        return new PlusTChangeCondition(ms);
    }

    public void execute()
            throws MXException, RemoteException {
        // Validates the rows first, so the required condition set in PlusTChangeCondition.add is
        // enforced before anything is applied.
        validate();
        MboRemote owner = getOwner();
        String wonum = "";
        // Only the first row is read; any other rows are ignored.
        MboRemote mbo = getMbo(0);
        if ((owner instanceof WO) || (owner instanceof WMAssignment)) {
            wonum = owner.getString("wonum");
            String assetnum = owner.getString("assetnum");
            // The :siteid binding is filled from the owner, so the lookup stays within the owner's
            // site.
            SqlFormat sqf = new SqlFormat(owner, "assetnum = :1 and siteid = :siteid");
            sqf.setObject(1, "ASSET", "ASSETNUM", assetnum);
            PlusTAssetRemote asset = (PlusTAssetRemote) owner
                    .getMboSet("$asset", "asset", sqf.format())
                    .getMbo(0);
            asset.changeCondition(mbo.getString("condition"),
                    mbo.getDate("conditiondate"), mbo.getString("memo"), wonum);
        } else {
            ((PlusTAssetRemote) owner).changeCondition(mbo.getString("condition"),
                    mbo.getDate("conditiondate"), mbo.getString("memo"), wonum);
        }
        // Saves only after the asset's changeCondition has been called.
        save();
    }
}
