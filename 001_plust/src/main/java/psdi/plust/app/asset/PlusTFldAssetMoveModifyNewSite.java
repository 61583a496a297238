/*
 * Validates the new-site field of the asset move/modify dialog after the base validation. Nothing
 * more is done unless the chosen site differs from the asset's current site and the SITE service
 * places it in another organization. For such a cross-organization move, a non-blocking warranty
 * warning naming the asset is added to the set. It is raised when the asset has PLUSTWARRANTYASSET
 * rows or, failing that, when its first related item has PLUSTWARRANTYVIEWLINE rows. The
 * depreciation currency check runs for every cross-organization move, whether or not a warranty
 * was found.
 */
package psdi.plust.app.asset;

import java.rmi.RemoteException;

import psdi.app.asset.FldAssetMoveModifyNewSite;
import psdi.app.site.SiteServiceRemote;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.mbo.MboValue;
import psdi.server.MXServer;
import psdi.util.MXApplicationWarningException;
import psdi.util.MXException;

/**
 * New site field of the asset move/modify dialog; warns about warranties
 * when the asset moves to another organization.
 */
public class PlusTFldAssetMoveModifyNewSite extends FldAssetMoveModifyNewSite {

    public PlusTFldAssetMoveModifyNewSite(MboValue mbv) throws MXException {
        super(mbv);
    }

    @Override
    public void validate() throws MXException, RemoteException {
        super.validate();
        if (!getMboValue().isNull()) {
            String siteId = getMboValue().getString();
            // Keeping the current site is not a move, so no checks apply.
            if (!getMboValue("siteid").getString().equals(siteId)) {
                boolean warning = false;
                SiteServiceRemote siteService = (SiteServiceRemote) MXServer.getMXServer().lookup("SITE");
                String org = siteService.getOrgForSite(siteId, getMboValue().getMbo().getUserInfo());
                // A move within the same organization skips both the warranty and the currency
                // checks.
                if (!org.equals(getMboValue("orgid").getString())) {
                    MboRemote asset = getMboValue().getMbo();
                    MboSetRemote msr = asset.getMboSet("PLUSTWARRANTYASSET");
                    if (!msr.isEmpty()) {
                        warning = true;
                    }
                    else {
                        // getMbo(0) takes the first related item and returns null when there is
                        // none, in which case no item warranty is checked.
                        MboRemote item = asset.getMboSet("ITEM").getMbo(0);
                        if (item != null) {
                            msr = item.getMboSet("PLUSTWARRANTYVIEWLINE");
                            if (!msr.isEmpty()) {
                                warning = true;
                            }
                        }
                    }
                    // Add the warranty warning to the set
                    if (warning) {                        
                        ((PlusTAssetSet) getMboValue().getMbo().getThisMboSet())
                        .addWarning(new MXApplicationWarningException("plustasset", "thereIsWarranty", new String[] { getMboValue("assetnum").getString() }));
                    }
                    ((PlusTAsset) getMboValue().getMbo()).moveCheckDeprCurrencyDiscrep();
                }
            }
        }
    }
}
