/*
 * On load, when the owner is based on PLUSTVS, the field is set to the number of work orders the
 * owner returns from getWONonVRConflicts for this assetnum; under any other owner it keeps what
 * super.initValue gave it.
 */
package psdi.plust.app.asset;

import java.rmi.RemoteException;

import psdi.mbo.MboRemote;
import psdi.mbo.MboValue;
import psdi.mbo.MboValueAdapter;
import psdi.plust.app.plustvs.PlusTVSRemote;
import psdi.util.MXException;

// Count of work order conflicts for the asset when owned by a PLUSTVS record
public class PlusTFldAssetVSWOConf extends MboValueAdapter {

    //Constructor
    public PlusTFldAssetVSWOConf(MboValue mbv) {
        super(mbv);
    }

    public void initValue() throws MXException, RemoteException {
        super.initValue();

        MboRemote owner = this.getMboValue().getMbo().getOwner();
        if (owner != null && owner.isBasedOn("PLUSTVS")) {

            this.getMboValue().setValue(((PlusTVSRemote) owner).getWONonVRConflicts(this.getMboValue("assetnum").getString()).count());
        }
    }

}
