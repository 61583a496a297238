/*
 * Material use transaction record that carries the plust fields and links issues to claims and
 * asset meters. add copies these fields from an owning receipt transaction, and returnIssue copies
 * them onto the return it creates. save either removes the record from its set, or first updates a
 * PO claim and posts a reversing return, then runs warranty validation and the inherited save.
 * validateReading and fuelMeterReading both push the quantity as a new reading onto the related
 * asset meter; only fuelMeterReading saves the meter set.
 */
package psdi.plust.app.inventory;

import java.rmi.RemoteException;

import psdi.app.inventory.MatUseTrans;
import psdi.mbo.MboConstants;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSet;
import psdi.mbo.MboSetRemote;
import psdi.mbo.SqlFormat;
import psdi.mbo.StatefulMboRemote;
import psdi.plust.app.asset.PlusTAssetMeter;
import psdi.plust.app.contract.PlusTContractServiceRemote;
import psdi.plust.util.PlusTCapacityWarningException;
import psdi.server.MXServer;
import psdi.util.MXApplicationException;
import psdi.util.MXException;

public class PlusTMatUseTrans extends MatUseTrans implements
        PlusTMatUseTransRemote {

    public PlusTMatUseTrans(MboSet mboSet) throws MXException, RemoteException {
        super(mboSet);
    }

    public void add() throws MXException, RemoteException {
        super.add();
        MboRemote owner = getOwner();

        // Only an owner based on MATRECTRANS supplies the plust values. With no owner, or an owner
        // of any other type, the fields keep their defaults.
        if (owner != null && owner.isBasedOn("MATRECTRANS")) {
            this.setValue("plustcomp", owner.getString("plustcomp"),
                    MboConstants.NOACCESSCHECK);
            this.setValue("plustpos", owner.getString("plustpos"),
                    MboConstants.NOACCESSCHECK);
            this.setValue("plustreason", owner.getString("plustreason"),
                    MboConstants.NOACCESSCHECK);
            this.setValue("plustaccomp", owner.getString("plustaccomp"),
                    MboConstants.NOACCESSCHECK);
            this.setValue("plustfailure", owner.getString("plustfailure"),
                    MboConstants.NOACCESSCHECK);

        }

        // make it read only
        setFieldFlag("plustmetername",
                MboConstants.READONLY, true);
        setFieldFlag("plustmeterreason",
                MboConstants.READONLY, true);
    }

    public void save() throws MXException, RemoteException {
        // A record whose PLUSTALLOWSAVE is false is removed from its set instead of being saved.
        // Nothing else in this method runs for it, including the inherited save.
        if (!this.getBoolean("PLUSTALLOWSAVE")) {
            this.getThisMboSet().remove(this);
        } else {
            //Reverse the items backflushed from the inspection PO against its claim
            if (!isNull("ponum")) {
                // The owner is used as the PO when it is based on PO. Otherwise the PO is looked
                // up by this transaction's ponum and siteid.
                MboRemote po = getOwner();
                if (po == null || !po.isBasedOn("PO")) {
                    // see if there is PO in the database
                    po = getMboSet("$matusetransPO",
                            "PO", "ponum=:ponum and siteid=:siteid").getMbo(0);
                }

                // The claim branch runs only when a PO was found and it has a plustclaimid. The
                // claim is the first record of the PO's PLUSTCLAIM relationship.
                if (po != null && !po.isNull("plustclaimid")) {
                    StatefulMboRemote claim = (StatefulMboRemote) po.getMboSet(
                            "PLUSTCLAIM").getMbo(0);
                    // If the claim has no itemnum, the recovered quantity is not updated and no
                    // reversal is posted.
                    if (!claim.isNull("itemnum")) {
                        double quantity = 0.0;

                        //if the quantity is negative, make it positive
                        if (this.getDouble("quantity") < 0.0) {
                            quantity = this.getDouble("quantity") *(-1);
                        } else {
                            quantity = this.getDouble("quantity");
                        }

                        // Example: QTYRECOVERED 3 and a quantity of -2 give a total of 5. If
                        // QTYCLAIMED is 5, the claim is then closed.
                        double total = claim.getDouble("QTYRECOVERED") + quantity;
                        claim.setValue("QTYRECOVERED", total,
                                3L);
                        if (total >= claim.getDouble("QTYCLAIMED")) {
                            // Checked first so an already closed claim does not go through a
                            // status change again. The status date is the server's current date.
                            if (!claim.getInternalStatus().equals("CLOSE")) {
                                claim.changeMaxStatus("CLOSE",
                                        MXServer.getMXServer().getDate(), "", MboConstants.NOACCESSCHECK);
                            }
                        }

                        // The store comes from the PO's plustclaimstore, bound as a
                        // LOCATIONS.LOCATION value, and siteid comes from this transaction.
                        SqlFormat sql = new SqlFormat(this, "location=:1 and siteid=:siteid");
                        sql.setObject(1, "LOCATIONS", "LOCATION",
                        po.getString("plustclaimstore"));

                        // This set is obtained from the server with this user's info rather than
                        // through a relationship. The finally block below closes it, even when
                        // building or saving the reversal fails.
                        MboSetRemote locations =
                            MXServer.getMXServer().getMboSet("LOCATIONS",
                                this.getUserInfo());
                        locations.setWhere(sql.format());
                        locations.reset();
                        try {

                        MboRemote loc = null;
                        // An empty result means no location in this site matches the claim store,
                        // and the save stops with an error.
                        if (!locations.isEmpty()) {
                            loc = locations.getMbo(0);
                        } else {
                            throw new MXApplicationException("plustclaim", "invalidStoreRoom");
                        }

                        //Create a new issue to reverse claim
                        MboSetRemote parentMboSet =
                            loc.getMboSet("MATUSETRANSISSUE");
                        // The reversal is added through the store location's MATUSETRANSISSUE
                        // relationship rather than to this transaction's own set.
                        MboRemote reversalTransMbo = parentMboSet.add();
                        reversalTransMbo.setValue("itemnum",
                                this.getString("itemnum"));
                        // Math.abs keeps the reversal quantity positive whatever the sign of this
                        // transaction's quantity; for example, -2 gives 2.
                        reversalTransMbo.setValue("quantity",
                                Math.abs(this.getFloat("quantity")));
                        // The internal values RETURN and N are converted through the translator
                        // into external values before being set.
                        reversalTransMbo.setValue("issuetype", getTranslator()
                                .toExternalDefaultValue("ISSUETYP", "RETURN",
                                        reversalTransMbo));
                        reversalTransMbo.setValue("PLUSTHASWARRANTY",
                            getTranslator().toExternalDefaultValue("PLUSTYORN",
                                    "N", reversalTransMbo), 11L);
                        reversalTransMbo.setValue("assetnum",
                                this.getString("assetnum"), 3L);
                        reversalTransMbo.setValue("refwo", this.getString("refwo"), 3L);
                        // The GL accounts are swapped relative to this transaction: this debit
                        // account becomes the reversal's credit account, and the reverse.
                        reversalTransMbo.setValue("glcreditacct",
                                this.getString("gldebitacct"), 11L);
                        reversalTransMbo.setValue("gldebitacct",
                                this.getString("glcreditacct"), 11L);

                        // Saving the store's set commits the reversal on its own, before this
                        // transaction reaches its own save.
                        parentMboSet.save();
                        } finally {
                            locations.close();
                        }
                    }
                }
            }

            // Warranty validation runs for every record that gets this far, with or without a
            // claim. It runs before the inherited save, so any exception it throws stops the save.
            PlusTContractServiceRemote cService = (PlusTContractServiceRemote) MXServer
                .getMXServer().lookup("CONTRACT");
            cService.warrantyActualMaterialValidation(this, getUserInfo());

            super.save();
        }

    }

    public MboRemote returnIssue(MboSetRemote newMatUseSet)
            throws MXException, RemoteException {
        // The superclass builds the return record. The plust values are then copied from this
        // issue, so the return carries the same values as the issue it reverses.
        MboRemote mbo = super.returnIssue(newMatUseSet);

        mbo.setValue("plustcomp", this.getString("plustcomp"),
                MboConstants.NOACCESSCHECK);
        mbo.setValue("plustpos", this.getString("plustpos"),
                MboConstants.NOACCESSCHECK);
        mbo.setValue("plustreason", this.getString("plustreason"),
                MboConstants.NOACCESSCHECK);
        mbo.setValue("plustaccomp", this.getString("plustaccomp"),
                MboConstants.NOACCESSCHECK);
        mbo.setValue("plustfailure", this.getString("plustfailure"),
                MboConstants.NOACCESSCHECK);

        return mbo;
    }

    public void validateReading() throws MXException, RemoteException {
        // assetnum, plustmetername and actualdate must all be set and the record must not be
        // marked for deletion; otherwise this method does nothing.
        if (!this.isNull("assetnum") && !this.isNull("plustmetername") &&
                !this.isNull("actualdate") && !this.toBeDeleted()) {
            // record the quantity as a new reading on the asset meter
            MboSetRemote assetMeterSet = getMboSet("PLUSTASSETMETER");

                try {
                    // Assumes PLUSTASSETMETER returns at least one record and that the record is a
                    // PlusTAssetMeter. The import flag is set before any value is written to the
                    // meter.
                    MboRemote assetMeter = assetMeterSet.getMbo(0);
                    ((PlusTAssetMeter)assetMeter).setImportFlag(true);

                    assetMeter.setValue("plustitem",
                            this.getString("itemnum"),
                            3L);

                    assetMeter.setValue("plustcommodity",
                            this.getString("commodity"),
                            3L);

                    // The reading comes from positivequantity, not quantity, and the actual date
                    // string is used both as the reading date and as the reference id.
                    assetMeter.setValue("newreading",
                            this.getString("positivequantity"),
                            MboConstants.NOACCESSCHECK);
                    assetMeter.setValue("newreadingdate",
                            this.getString("actualdate"),
                            MboConstants.NOACCESSCHECK);
                    // The reference type is always FUEL for readings made here.
                    assetMeter.setValue("plustrefnew",
                            "FUEL", MboConstants.NOACCESSCHECK);
                    assetMeter.setValue("plustrefidnew",
                            this.getString("actualdate"),
                            MboConstants.NOACCESSCHECK);
                    // The user who entered the transaction is recorded as the inspector of the
                    // reading.
                    assetMeter.setValue("inspector",
                            this.getString("enterby"),
                            MboConstants.NOACCESSCHECK);
                }
                //report a capacity warning as an error
                catch (PlusTCapacityWarningException cwe) {
                    // A capacity warning from the meter is turned into an application error, so an
                    // over-capacity reading stops the caller.
                    throw new MXApplicationException("plustasset",
                    "capacityExceedWarning2");
                }
                catch (MXException mxe) {
                    throw mxe;
                }
                finally {
                    // Runs on success and failure alike. This method never saves the meter set, so
                    // the values set above are left for a later save.
                    assetMeterSet.cleanup();
                }
        }
    }

    public void fuelMeterReading() throws MXException, RemoteException {
        // Same conditions as validateReading except that actualdate is not required. actualdate is
        // still copied into the reading date and reference id.
        if (!this.isNull("assetnum") && !this.isNull("plustmetername") && !this.toBeDeleted()) {
            // record the quantity as a new reading on the asset meter
            MboSetRemote assetMeterSet = getMboSet("PLUSTASSETMETER");
                try {
                    MboRemote assetMeter = assetMeterSet.getMbo(0);

                    //Mark the asset meter as importing before setting the reading
                    ((PlusTAssetMeter)assetMeter).setImportFlag(true);
                    assetMeter.setValue("plustitem",
                            this.getString("itemnum"),
                            3L);
                    assetMeter.setValue("plustcommodity",
                            this.getString("commodity"),
                            3L);

                    assetMeter.setValue("newreading",
                            this.getString("positivequantity"),
                            MboConstants.NOACCESSCHECK);
                    assetMeter.setValue("newreadingdate",
                            this.getString("actualdate"),
                            MboConstants.NOACCESSCHECK);
                    assetMeter.setValue("plustrefnew",
                            "FUEL", MboConstants.NOACCESSCHECK);
                    assetMeter.setValue("plustrefidnew",
                            this.getString("actualdate"),
                            MboConstants.NOACCESSCHECK);
                    assetMeter.setValue("inspector",
                            this.getString("enterby"),
                            MboConstants.NOACCESSCHECK);

                    // The meter's own set is saved inside the try, so an error from that save
                    // passes through the same catch clauses and cleanup.
                    assetMeter.getThisMboSet().save();

                }
                //report a capacity warning as an error
                catch (PlusTCapacityWarningException cwe) {
                    throw new MXApplicationException("plustasset",
                    "capacityExceedWarning2");
                }
                catch (MXException mxe) {
                    throw mxe;
                }
                finally {
                    assetMeterSet.cleanup();
                }
        }
    }
}
