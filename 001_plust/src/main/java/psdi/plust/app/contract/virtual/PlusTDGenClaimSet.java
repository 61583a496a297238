/*
 * Turns the warranty transactions chosen in a dialog into warranty claims. execute reads the
 * selected transactions from the first dialog record and builds two PLUSTWARRTRANS sets from the
 * same id filter, one for item warranty and one for unclaimed asset warranty.
 * commonClaimPopulation adds every claim to one shared empty PLUSTCLAIM set. Each item transaction
 * gets its own claim. Asset transactions are narrowed again and again by site, work order, asset
 * and contract, so each group shares one claim whose amounts are the sums of its lines.
 */
package psdi.plust.app.contract.virtual;

import java.rmi.RemoteException;
import java.util.Date;

import psdi.mbo.Mbo;
import psdi.mbo.MboRemote;
import psdi.mbo.MboServerInterface;
import psdi.mbo.MboSet;
import psdi.mbo.MboSetRemote;
import psdi.mbo.NonPersistentMboSet;
import psdi.mbo.NonPersistentMboSetRemote;
import psdi.mbo.SqlFormat;
import psdi.mbo.StatefulMboRemote;
import psdi.server.MXServer;
import psdi.server.MaxVarServiceRemote;
import psdi.util.MXApplicationException;
import psdi.util.MXException;

/**
 * Dialog set whose records are PlusTDGenClaim; execute reads only its first record.
 */
public class PlusTDGenClaimSet extends NonPersistentMboSet implements NonPersistentMboSetRemote {
    public PlusTDGenClaimSet(MboServerInterface ms) throws MXException, RemoteException {
        super(ms);
    }

    @Override
    protected Mbo getMboInstance(MboSet ms) throws MXException, RemoteException {
        return new PlusTDGenClaim(ms);
    }

    /**
     * Links the selected warranty transactions to newly generated claims.
     * Item warranty transactions each get their own claim; asset warranty
     * transactions are grouped into one claim per site, work order, asset and contract.
     */
    @Override
    public void execute() throws MXException, RemoteException {
        super.execute();
        // Only record 0 is read, so the selection and its id filter come from that one dialog
        // record.
        PlusTDGenClaimRemote ptDGenClaim = (PlusTDGenClaimRemote) getMbo(0);
        MboSetRemote toBeGenerated = ptDGenClaim.getMboSet("PLUSTDWTRANS");

        // With nothing selected, no claims are made and save() is never reached.
        if (toBeGenerated.isEmpty())
            return;
        // The same id filter is joined with each contract-type clause, so both sets hold only
        // selected transactions.
        String warrIds = ptDGenClaim.getPlusTWarrTransWhere(false);
        // The claimid is null test lets the grouping loop end: once a group's rows get a claimid
        // and are saved, a reset no longer returns them.
        String assetWarrType = " and contracttype in (select value from synonymdomain where domainid = 'CONTRACTTYPE' and maxvalue in ('ASSETWARRANTY')) and claimid is null";
        String itemWarrType = " and contracttype in (select value from synonymdomain where domainid = 'CONTRACTTYPE' and maxvalue in ('ITEMWARRANTY'))";

        MboSetRemote wTransAssetSet = ptDGenClaim.getMboSet("$ptDGwTAssetWarranty", "PLUSTWARRTRANS", warrIds + assetWarrType);
        // detach the asset set from the owner and its transaction so it can be saved on its own
        wTransAssetSet.setOwner(null);
        wTransAssetSet.getMXTransaction().remove(wTransAssetSet);
        wTransAssetSet.setMXTransaction(null);
        // Unlike the asset set, the item set keeps its owner and has no claimid filter.
        MboSetRemote wTransItemSet = ptDGenClaim.getMboSet("$ptDGwTItemWarranty", "PLUSTWARRTRANS", warrIds + itemWarrType);
        // Sorting by transdate makes getMbo(0) the earliest unclaimed transaction, which picks
        // each group's key and supplies its claim header.
        wTransAssetSet.setOrderBy("transdate");
        // The always-false where clause opens an empty set that is used only for adding new claims
        // from both loops.
        MboSetRemote newClaimSet = ptDGenClaim.getMboSet("$newClaimSetDGenClaim", "PLUSTCLAIM", "1=2");
        int seed = 1;

        for (MboRemote wItem = wTransItemSet.moveFirst(); wItem != null; wItem = wTransItemSet.moveNext()) {
            // Only this path passes a storeroom, looked up by the transaction's unique id as text;
            // commonClaimPopulation writes it only for non-asset warranties.
            MboRemote newClaim = commonClaimPopulation(wItem, newClaimSet, ptDGenClaim.getStoreroom((new Long(wItem.getUniqueIDValue())).toString()));
            if (newClaim.isNull("incidentdate")) {
                // we take current date when no work order supplied an incident date
                newClaim.setValue("incidentdate", MXServer.getMXServer().getDate(), 3L);
            }
            // Link the transaction to its claim; the amounts below are copied one to one, with
            // linecost going to costamt and quantity to qtyfailed.
            wItem.setValue("claimid", newClaim.getString("claimid"), 3L);
            wItem.setValue("claimlinenum", seed, 11L);
            newClaim.setValue("costamt", wItem.getDouble("linecost"), 3L);
            newClaim.setValue("claimedamt", wItem.getDouble("claimedamt"), 3L);
            newClaim.setValue("qtyfailed", wItem.getDouble("quantity"), 3L);
            newClaim.setValue("qtyclaimed", wItem.getDouble("qtyclaimed"), 3L);
        }

        // for all sets of wtrans grouped by assets, create a claimline for each wtrans and one claim hdr for it
        while (true) {
            // The loop stops when the refreshed set has no unclaimed asset transaction left.
            MboRemote wItem = wTransAssetSet.getMbo(0);
            if (wItem == null)
                break;

            // narrow the set down to the transactions of one asset
            wTransAssetSet.setQbe("siteid", wItem.getString("siteid"));

            // With no npwonum, only transactions that have neither a ref nor a parent work order
            // join the group.
            if (wItem.isNull("npwonum"))
                wTransAssetSet.setWhere("refwonum is null and parentwonum is null");
            else {
                // The same bound value is tested against both columns, so rows whose parent is the
                // work order are grouped with rows that reference it directly.
                SqlFormat sql = new SqlFormat("refwonum = :1 or parentwonum = :1");
                sql.setObject(1, "WORKORDER", "WONUM", wItem.getString("npwonum"));
                wTransAssetSet.setWhere(sql.format());
            }

            wTransAssetSet.setQbe("assetnum", wItem.getString("assetnum"));
            wTransAssetSet.setQbe("contractnum", wItem.getString("contractnum"));
            wTransAssetSet.reset();
            double costamt = 0;
            double claimedamt = 0;
            double qtyfailed = 0;
            double qtyclaimed = 0;
            MboRemote newClaim = null;
            int assetMaxId = 0;

            for (int j = 0; true; j++) {
                MboRemote innerWTrans = wTransAssetSet.getMbo(j);
                if (innerWTrans == null)
                    break;
                // The first row of the group builds the claim header; later rows only add lines
                // and amounts.
                if (j == 0) {
                    newClaim = commonClaimPopulation(innerWTrans, newClaimSet, null);
                }
                // Line numbers restart at 1 for each asset claim.
                assetMaxId++;
                innerWTrans.setValue("claimlinenum", assetMaxId, 11L);
                innerWTrans.setValue("claimid", newClaim.getString("claimid"), 3L);
                costamt += innerWTrans.getDouble("linecost");
                claimedamt += innerWTrans.getDouble("claimedamt");
                qtyfailed += innerWTrans.getDouble("quantity");
                qtyclaimed += innerWTrans.getDouble("qtyclaimed");
            }

            // Totals are written once, after every line of the group has been added.
            newClaim.setValue("costamt", costamt, 3L);
            newClaim.setValue("claimedamt", claimedamt, 3L);
            newClaim.setValue("qtyfailed", qtyfailed, 3L);
            newClaim.setValue("qtyclaimed", qtyclaimed, 3L);
            // Saving the detached set stores the claimids, so the next reset leaves this group
            // out.
            wTransAssetSet.save();
            wTransAssetSet.resetQbe(); // back to the full asset warranty set
            // Clearing both qbe and where before the reset restores the full unclaimed asset set
            // for the next group.
            wTransAssetSet.setWhere("");
            wTransAssetSet.reset();
        }

        save();
    }

    /**
     * Instance field, so the claimsGenerated warning is added once for all claims made by this
     * set.
     */
    boolean generatedMessage = false;

    /**
     * Adds a claim to newClaimSet and fills it from the source transaction: header, work order,
     * contract, failure codes, asset, item and condition code, then optionally approves it. The
     * asset path passes a null storeroom.
     */
    private MboRemote commonClaimPopulation(MboRemote srcWTrans, MboSetRemote newClaimSet, String storeroom)
            throws RemoteException, MXException {
        StatefulMboRemote newClaim = (StatefulMboRemote) newClaimSet.addAtEnd();
        if (!generatedMessage) {
            addWarning(new MXApplicationException("plustclaim", "claimsGenerated"));
            generatedMessage = true;
        }
        MXServer mx = MXServer.getMXServer();
        Date currentDate = mx.getDate();
        String assetnum = srcWTrans.getString("assetnum");

        // The description message takes the transaction's asset number as its one argument.
        newClaim.setValue("description", newClaim.getMessage("plustclaim", "genClaimDesc", new String[] {assetnum}), 3L);
        newClaim.setValue("claimdate", mx.getDate(), 3L);
        newClaim.setValue("CLAIMBY", getUserName(), 3L);
        // the above are just for the header

        /* derive the WONUM field of this claim from the transaction's
           work order; for a task the parent work order is used.
        */
        String wonum = null;
        // Only the first related work order is used; with none, wonum stays null.
        MboSetRemote wTransWOSet = srcWTrans.getMboSet("PLUSTWORKORDER");
        MboRemote wTransWO = null;
        if (!wTransWOSet.isEmpty()) {
            wTransWO = wTransWOSet.getMbo(0);
        }
        if (wTransWO != null) {
            // For a task the claim points at the parent work order instead of the task.
            if (wTransWO.getBoolean("istask"))
                wonum = wTransWO.getString("parent");
            else
                wonum = wTransWO.getString("wonum");
        }
        newClaim.setValue("wonum", wonum, 3L);
        newClaim.setValue("contractnum", srcWTrans.getString("contractnum"), 3L);

        // failure coding attributes to copy onto the claim

        String plustcomp = null;
        String plustpos = null;
        String plustreason = null;
        String plustaccomp = null;
        String plustfailure = null;

        // Read after contractnum is set; the claim's contracttype is translated to its internal
        // value before comparison.
        boolean isAssetWarranty = MXServer.getMXServer().getMaximoDD().getTranslator().toInternalString("CONTRACTTYPE", newClaim.getString("contracttype")).equals("ASSETWARRANTY");

        /*
         *        For an asset warranty, Failure should be prefilled from the failure coding on the work order. For Materials, it should be from the failure coding on the srcWTrans.
         */

        wTransWOSet = newClaim.getMboSet("PLUSTWORKORDER");
        Date incidentDate = null;
        // The incident date is reportdate, else ACTSTART, else null, and it is written even when
        // null. The item loop then falls back to the current date.
        if (!wTransWOSet.isEmpty()) {
            wTransWO = wTransWOSet.getMbo(0);
            if (!wTransWO.isNull("reportdate")) {
                incidentDate = wTransWO.getDate("reportdate");
            } else if (!wTransWO.isNull("ACTSTART")) {
                incidentDate = wTransWO.getDate("ACTSTART");
            }
            newClaim.setValue("incidentdate", incidentDate, 3L);
            if (isAssetWarranty) {

                plustcomp = wTransWO.getString("plustcomp");
                plustpos = wTransWO.getString("plustpos");
                plustreason = wTransWO.getString("plustreason");
                plustaccomp = wTransWO.getString("plustaccomp");
                plustfailure = wTransWO.getString("plustfailure");

            }
        }

        // For non-asset warranties, failure codes come from the transaction, replacing any values
        // read from the work order. For an asset warranty without a work order, they stay null.
        if (!isAssetWarranty) {
            plustcomp = srcWTrans.getString("plustcomp");
            plustpos = srcWTrans.getString("plustpos");
            plustreason = srcWTrans.getString("plustreason");
            plustaccomp = srcWTrans.getString("plustaccomp");
            plustfailure = srcWTrans.getString("plustfailure");

            if (storeroom != null) {
                newClaim.setValue("storeroom", storeroom, 3L);
            }
        }

        newClaim.setValue("plustcomp", plustcomp, 3L);
        newClaim.setValue("plustpos", plustpos, 3L);
        newClaim.setValue("plustreason", plustreason, 3L);
        newClaim.setValue("plustaccomp", plustaccomp, 3L);
        newClaim.setValue("plustfailure", plustfailure, 3L);

        newClaim.setValue("assetnum", assetnum, 3L);
        newClaim.setValue("itemnum", srcWTrans.getString("itemnum"), 11L);
        newClaim.setValue("CONDITIONCODE", srcWTrans.getString("conditioncode"), 3L);

        // When the PLUSTCLAIMSTATUS variable is true for the claim's org or site, the claim moves
        // to APPR with the date read at the start and an empty memo.
        MaxVarServiceRemote maxVarServ = (MaxVarServiceRemote) mx.lookup("MAXVARS");
        if (maxVarServ.getBoolean("PLUSTCLAIMSTATUS", newClaim.getOrgSiteForMaxvar("PLUSTCLAIMSTATUS"))) {
            newClaim.changeStatus("APPR", currentDate, "");
        }

        return newClaim;
    }
}
