package psdi.plust.app.plustvend;

import java.rmi.RemoteException;

import psdi.mbo.MboConstants;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSet;
import psdi.mbo.MboSetRemote;
import psdi.mbo.StatefulMboRemote;
import psdi.plust.app.plustvend.validation.PlusTAbstractReconcile;
import psdi.plust.app.plustvend.validation.PlusTInventoryTransReconcile;
import psdi.plust.app.plustvend.validation.PlusTInvoiceReconcile;
import psdi.plust.app.plustvend.validation.PlusTPOReconcile;
import psdi.server.MXServer;
import psdi.util.MXException;
import psdi.util.MXFormat;
import psdi.util.MXSystemException;

/**
 * Imported vendor row that can become a PO, an invoice or an inventory transaction. Afterwards it
 * is marked RECORD CREATED and holds a ref to what was created.
 */
public class PlusTVendor extends PlusTImport implements PlusTVendorRemote {

    public PlusTVendor(MboSet ms) throws RemoteException {
        super(ms);
    }

    /**
     * Inits the MBO, if the record status is FAILED or PENDING the status can
     * not be changed. If the status is RECONCILED the only field that can be
     * changed is the status.
     *
     */
    public void init() throws MXException {
        super.init();
        try {
            // For a RECONCILED row, every data field is locked and status stays editable. For a
            // PENDING or FAILED row, only status is locked.
            if (getString("status").equals(getTranslator().toExternalDefaultValue("PLUSTVENDSTATUS", PlusTVendorRemote.RECONCILED, this))) {
                //if record is RECONCILED, only status can be changed
                String[] columns = {"company", "vendorinv", "location", "item", "assetnum", "glaccount", "bin", "lotnum", "quantity", "unitcost", "siteid", "newtransdate", "type"};
                setFieldFlag(columns, MboConstants.READONLY, true);
            } else if (getString("status").equals(getTranslator().toExternalDefaultValue("PLUSTVENDSTATUS", PlusTVendorRemote.PENDING, this)) || getString("status").equals(getTranslator().toExternalDefaultValue("PLUSTVENDSTATUS", PlusTVendorRemote.FAILED, this))) {
                //if record is FAILED or PENDING, the status can not be modified
                setFieldFlag("status", MboConstants.READONLY, true);
            }
        } catch (RemoteException e) {
            throw new MXSystemException("system", "remoteexception", e);
        }
    }

    /**
     * Sets status for the new record to PENDING
     *
     */
    public void add() throws MXException, RemoteException {
        super.add();
        // Validation is skipped here and on later status changes. PlusTFldStatus rejects only
        // RECORD CREATED and FAILED.
        setValue("status", getTranslator().toExternalDefaultValue("PLUSTVENDSTATUS", PlusTVendorRemote.PENDING, this), MboConstants.NOACCESSCHECK + MboConstants.NOVALIDATION);
    }

    /**
     * Creates a Purchase Order from data in the current record
     *
     */
    public void createPO(StatefulMboRemote po) throws MXException, RemoteException {
        // Fills the given PO header and one new POLINE from this row. The row is then marked
        // created, with the PO number as ref.
        MboRemote orgMbo = getOwner();

        //set fields for  PO
        po.setValue("siteid", getString("siteid"), MboConstants.NOACCESSCHECK);
        po.setValue("statusdate", MXServer.getMXServer().getDate(), MboConstants.NOACCESSCHECK);
        po.setValue("vendor", getString("company"), MboConstants.NOACCESSCHECK);
        po.setValue("description", "Vendor Import", MboConstants.NOACCESSCHECK);

        //set fields for  POLINE
        MboSetRemote POLineSet = po.getMboSet("POLINE");
        MboRemote POLine = POLineSet.add();

        //if record has an item set different values on POLine
        if (!getMboValue("item").isNull()) {
            //item is normalitem
            POLine.setValue("itemnum", getString("item"), MboConstants.NOACCESSCHECK);
            //set the item set id
            POLine.setValue("itemsetid", orgMbo.getString("itemsetid"), MboConstants.NOACCESSCHECK);
            //store loc is de one on this record
            POLine.setValue("storeloc", getString("location"), MboConstants.NOACCESSCHECK);
            //is type normalitem
            POLine.setValue("linetype", getTranslator().toExternalDefaultValue("LINETYPE", "ITEM", this), MboConstants.NOACCESSCHECK);
        } else //record does not have an item so set different values
        {

            POLine.setValue("linetype", getTranslator().toExternalDefaultValue("LINETYPE", "SERVICE", this), MboConstants.NOACCESSCHECK); //description of the POLine

            if (!getMboValue("description").isNull()) {
                // The description is cut to the POLINE description length. A row without a
                // description gets "IMPORT".
                POLine.setValue("description", fitValue(POLine, "description", getString("description")), MboConstants.NOACCESSCHECK);
            } else {
                POLine.setValue("description", "IMPORT", MboConstants.NOACCESSCHECK);
            }
        }
        //TranDate is enterdate on POLine
        if (!this.getMboValue("transdate").isNull()) {
            POLine.setValue("enterdate", MXFormat.stringToDateTime(this.getString("transdate")), MboConstants.NOACCESSCHECK);
        }
        //enterby is import on POLine
        POLine.setValue("enterby", "IMPORT", MboConstants.NOACCESSCHECK);
        //PODetails values for POLine
        POLine.setValue("orderqty", MXFormat.stringToDouble(this.getString("quantity")), MboConstants.NOACCESSCHECK);
        POLine.setValue("unitcost", MXFormat.stringToDouble(this.getString("unitcost")), MboConstants.NOACCESSCHECK);
        //asset num
        if (!this.getMboValue("assetnum").isNull()) {
            POLine.setValue("assetnum", getString("assetnum"), MboConstants.NOACCESSCHECK);
        }
        //traning the conversion may be null if not set to 1
        POLine.setValue("conversion", 1.0, MboConstants.NOACCESSCHECK);

        //set glaccount debit
        POLine.setValue("gldebitacct", getString("glaccount"), MboConstants.NOACCESSCHECK);

        //set status to RECODCREATED
        setValue("status", getTranslator().toExternalDefaultValue("PLUSTVENDSTATUS", PlusTVendorRemote.ADJUDICATED, this), MboConstants.NOACCESSCHECK + MboConstants.NOVALIDATION);

        //Ok we've created the PO so set adjudicated to true
        setValue("adjudicated", true);
        // ref holds the ponum read from the PO at this point.
        setValue("ref", po.getString("ponum"));
        setValue("type", getTranslator().toExternalDefaultValue("plustimptype", "PO", this), MboConstants.NOACCESSCHECK);    }

    /**
     * Creates a vendor invoice from data in the current record
     *
     */
    public void createInvoice(StatefulMboRemote invoice) throws MXException, RemoteException {
        // Fills the given invoice header and one new INVOICELINE from this row. Fields whose
        // source is null on the row are left unset.
        getOwner();
        //if optional values are blank then the corresponding field will be ignored

        //set basic header information
        invoice.setValue("siteid", getString("siteid"), MboConstants.NOACCESSCHECK);
        invoice.setValue("documenttype", getTranslator().toInternalString("INVTYPE", "INVOICE"), MboConstants.NOACCESSCHECK);
        invoice.setValue("enterby", "IMPORT", MboConstants.NOACCESSCHECK);

        //vendor
        if (!this.isNull("company")) {
            invoice.setValue("vendor", getString("company"), MboConstants.NOACCESSCHECK);
        }
        //description
        invoice.setValue("description", "Vendor Import", MboConstants.NOACCESSCHECK);

        //vendor invoice number (optional)
        if (!this.isNull("vendorinv")) {
            // The vendor invoice number is cut to the invoice's vendorinvoicenum length.
            invoice.setValue("vendorinvoicenum", fitValue(invoice, "vendorinvoicenum", getString("vendorinv")), MboConstants.NOACCESSCHECK);
        }

        //set the invoice date
        if (!this.isNull("transdate")) {
            invoice.setValue("invoicedate", MXFormat.stringToDate(this.getString("transdate")), MboConstants.NOACCESSCHECK);
        }
        // set fields for  invoice line
        MboSetRemote invoiceLineSet = invoice.getMboSet("INVOICELINE");
        MboRemote invoiceLine = invoiceLineSet.add();

        //description of the invoice line, if there is an item then description is
        //itemnum + 'description' from item
        if (!this.isNull("item")) {
            // The item number is joined directly to the first ITEM description with no separator.
            // Item "A100" with description "Pump seal" gives "A100Pump seal", then cut to the
            // column length. With no ITEM match, only the item number is used.
            String valueToSet = getString("item"), finalValueToSet;

            finalValueToSet = valueToSet;
            MboSetRemote itemSet = getMboSet("ITEM");
            if (!itemSet.isEmpty()) {
                finalValueToSet = valueToSet + itemSet.getMbo(0).getString("description");
            }
            invoiceLine.setValue("description", fitValue(invoiceLine, "description", finalValueToSet), MboConstants.NOACCESSCHECK);
        } //if there is no item just set 'description'
        else if (!this.isNull("description")) {
            invoiceLine.setValue("description", fitValue(invoiceLine, "description", getString("description")), MboConstants.NOACCESSCHECK);
        }
        invoiceLine.setValue("unitcost", MXFormat.stringToDouble(this.getString("unitcost")), MboConstants.NOACCESSCHECK);
        // Quantity goes into qtyforui as a double.
        invoiceLine.setValue("qtyforui", MXFormat.stringToDouble(this.getString("quantity")), MboConstants.NOACCESSCHECK);
        invoiceLine.setValue("enterby", "IMPORT", MboConstants.NOACCESSCHECK);
        invoiceLine.setValue("enterdate", MXServer.getMXServer().getDate(), MboConstants.NOACCESSCHECK);

        //set the asset and/or the GL debit account on the invoice cost
        //[this is optional]
        if (!this.isNull("assetnum") || !this.isNull("glaccount")) {
            MboSetRemote invoiceCosts = invoiceLine.getMboSet("invoicecost");
            if (!invoiceCosts.isEmpty()) {
                MboRemote invoiceCost = invoiceCosts.getMbo(0);
                if (!this.isNull("assetnum")) {
                    invoiceCost.setValue("assetnumnonper", getString("assetnum"), MboConstants.NOACCESSCHECK);
                }
                if (!this.isNull("glaccount")) {
                    invoiceCost.setValue("gldebitacctnonper", getString("glaccount"), MboConstants.NOACCESSCHECK);
                }
            }
        }

        //set status to RECODCREATED
        setValue("status", getTranslator().toExternalDefaultValue("PLUSTVENDSTATUS", PlusTVendorRemote.ADJUDICATED, this), MboConstants.NOACCESSCHECK + MboConstants.NOVALIDATION);

        //Ok we've created the invoice so set adjudicated to true
        setValue("adjudicated", true);
        // ref holds the invoicenum read from the invoice.
        setValue("ref", invoice.getString("invoicenum"));
        setValue("type", getTranslator().toExternalDefaultValue("plustimptype", "INVOICE", this), MboConstants.NOACCESSCHECK);    }

    /**
     * Creates an Inventory Transaction from data in the current record
     *
     */
    public void createInventory(MboRemote inventory) throws MXException, RemoteException {
        // Fills the given inventory transaction from this row. itemunit, storeloc, unitcost and
        // quantity are always set; the other fields only when present.
        this.getOwner();
        //if optional values are blank then the corresponding field will be ignored

        //set basic header information
        //Site ID
        inventory.setValue("siteid", getString("siteid"), MboConstants.NOACCESSCHECK);

        //enterby to import
        inventory.setValue("enterby", "IMPORT", MboConstants.NOACCESSCHECK);

        //description
        inventory.setValue("memo", "Vendor Import", MboConstants.NOACCESSCHECK);

        //Actual Date
        if (!this.isNull("transdate")) {
            // Both actualdate and transdate take the row's transdate, parsed as a date-time.
            inventory.setValue("actualdate", MXFormat.stringToDateTime(this.getString("transdate")), MboConstants.NOACCESSCHECK);
            inventory.setValue("transdate", MXFormat.stringToDateTime(this.getString("transdate")), MboConstants.NOACCESSCHECK);
        }

        // set fields for  inventory transaction
        inventory.setValue("itemnum", getString("item"), MboConstants.NOACCESSCHECK);

        inventory.setValue("unitcost", MXFormat.stringToDouble(this.getString("unitcost")), MboConstants.NOACCESSCHECK);
        inventory.setValue("quantity", MXFormat.stringToDouble(this.getString("quantity")), MboConstants.NOACCESSCHECK);

        //set the assetnum of the transaction
        //optional
        if (!this.isNull("assetnum")) {
            inventory.setValue("assetnum", getString("assetnum"), MboConstants.NOACCESSCHECK);
        }
        //glaccount is optional
        if (!this.isNull("glaccount")) {
            inventory.setValue("gldebitacct", getString("glaccount"), MboConstants.NOACCESSCHECK);
        }

        //set store location
        inventory.setValue("storeloc", getString("location"), MboConstants.NOACCESSCHECK);

        //set bin
        if (!this.isNull("bin")) {
            inventory.setValue("binnum", getString("bin"), MboConstants.NOACCESSCHECK);
        }

        //set lot
        if (!this.isNull("lotnum")) {
            inventory.setValue("lotnum", getString("lotnum"), MboConstants.NOACCESSCHECK);
        }
        //clear a debit account that is still an unfilled placeholder
        if (!inventory.isNull("gldebitacct")) {
            String debitAcct = inventory.getString("gldebitacct");
            if (debitAcct.matches("\\?{4}\\-(\\?{3}\\-|\\d{3}\\-)(\\d{3}|\\?{3})")) {
                inventory.setValueNull("gldebitacct");
            }
        }

        //set status to RECODCREATED
        setValue("status", getTranslator().toExternalDefaultValue("PLUSTVENDSTATUS", PlusTVendorRemote.ADJUDICATED, this), MboConstants.NOACCESSCHECK + MboConstants.NOVALIDATION);

        //we've created the transaction so set adjudicated to true
        setValue("adjudicated", true);
        // ref holds the matusetransid read from the transaction.
        setValue("ref", inventory.getString("matusetransid"));
        setValue("type", getTranslator().toExternalDefaultValue("plustimptype", "INVENTORY", this), MboConstants.NOACCESSCHECK);
    }

    /**
     * Reconciles the record using the validation for the given event type
     *
     */
    public void reconcile(int eventType) throws MXException, RemoteException {
        PlusTAbstractReconcile reconcile = null;
        boolean reconciled = false;

        //depending of eventType PO, invoice or inventory
        //transaction is reconciled
        switch (eventType) {
            case (PlusTVendorRemote.PO): {
                reconcile = new PlusTPOReconcile(this);
                reconciled = reconcile.execute();
                break;
            }
            case (PlusTVendorRemote.INVOICE): {
                reconcile = new PlusTInvoiceReconcile(this);
                reconciled = reconcile.execute();
                break;
            }
            case PlusTVendorRemote.INVENTORY_TRANS: {
                reconcile = new PlusTInventoryTransReconcile(this);
                reconciled = reconcile.execute();
            }
        }
    }

    /**
     * Loads the default values from the parent
     *
     */
    public void loadDefaultValues() throws MXException, RemoteException {
        // Only non-null owner defaults are copied. An empty owner field leaves the row's current
        // value in place.
        MboRemote mbo = getOwner();

        if (mbo != null) {
            if (!mbo.isNull("plustlocation")) {
                this.setValue("location", mbo.getString("plustlocation"), 11L);
            }
            if (!mbo.isNull("plustglaccount")) {
                this.setValue("glaccount", mbo.getString("plustglaccount"), 11L);
            }
            if (!mbo.isNull("plustcompany")) {
                this.setValue("company", mbo.getString("plustcompany"), 11L);
            }
            if (!mbo.isNull("plusttype")) {
                this.setValue("type", mbo.getString("plusttype"), 11L);
            }
            if (!mbo.isNull("plustsiteid")) {
                this.setValue("siteid", mbo.getString("plustsiteid"), 11L);
            }
        }
    }

    /**
     * Calculates the Line Cost
     *
     */
    public void calculateLineCost() throws MXException, RemoteException {
        // linecost is left unchanged when either value is null or cannot be parsed. Unitcost 2.5
        // and quantity 4 store "10.0".
        double unitCost = 0;
        double quantity = 0;

        if (isNull("unitcost") || isNull("quantity")) {
            return;
        }
        try {
            unitCost = MXFormat.stringToDouble(getString("unitcost"));
        } catch (MXException e) {
            return;
        }
        try {
            quantity = MXFormat.stringToDouble(getString("quantity"));
        } catch (MXException e) {
            return;
        }
        setValue("linecost", Double.toString(unitCost * quantity), 11L);
    }
}
