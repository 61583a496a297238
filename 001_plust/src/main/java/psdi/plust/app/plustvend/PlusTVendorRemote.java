package psdi.plust.app.plustvend;

import java.rmi.RemoteException;

import psdi.mbo.MboRemote;
import psdi.mbo.StatefulMboRemote;
import psdi.util.MXException;

public interface PlusTVendorRemote extends PlusTImportRemote {

    /**
     * Internal PLUSTVENDSTATUS values. Callers translate them to external values before comparing
     * them with the status field.
     */
    public static final String PENDING = "PENDING";
    public static final String RECONCILED = "RECONCILED";
    /**
     * Set after a PO, invoice or inventory transaction is created from the row. The user cannot
     * set it by hand.
     */
    public static final String ADJUDICATED = "RECORD CREATED";
    public static final String FAILED = "FAILED";
    /**
     * Event types for reconcile. Any other number does nothing.
     */
    public static final int PO = 1;
    public static final int INVOICE = 2;
    public static final int INVENTORY_TRANS = 3;

    /**
     * Creates a Purchase Order from data in the current record
     *
     */
    public void createPO(StatefulMboRemote po) throws MXException, RemoteException;

    /**
     * Creates a vendor invoice from data in the current record
     *
     */
    public void createInvoice(StatefulMboRemote tInvoice) throws MXException, RemoteException;

    /**
     * Creates an Inventory Transaction from data in the current record
     *
     */
    public void createInventory(MboRemote transaction) throws MXException, RemoteException;

    /**
     * Reconciles the record using the validation for the given event type
     *
     */
    public void reconcile(int eventType) throws MXException, RemoteException;

    /**
     * Calculates the Line Cost
     *
     */
    public void calculateLineCost() throws MXException, RemoteException;
}
