/*
 * Runs the inherited reorder, then checks purchase requisitions and purchase orders whose numbers
 * fall within the ranges held on this set, for the set's site, and saves them. The contract
 * service registered under "CONTRACT" provides both the record sets and the warranty line
 * validation run on each record's lines. A range is handled only when its start number is
 * non-null. Each fetched set is closed in a finally block, whether or not validation and save
 * succeed.
 */
package psdi.plust.app.inventory;

import java.rmi.RemoteException;

import psdi.app.inventory.virtual.ReorderItemsSet;
import psdi.app.inventory.virtual.ReorderItemsSetRemote;
import psdi.mbo.Mbo;
import psdi.mbo.MboRemote;
import psdi.mbo.MboServerInterface;
import psdi.mbo.MboSet;
import psdi.mbo.MboSetRemote;
import psdi.plust.app.contract.PlusTContractServiceRemote;
import psdi.server.MXServer;
import psdi.util.MXException;

public class PlusTReorderItemsSet extends ReorderItemsSet implements
        ReorderItemsSetRemote, Runnable {

    public PlusTReorderItemsSet(MboServerInterface ms) throws MXException,
            RemoteException {
        super(ms);
    }
    
    @Override
    public void execute() throws MXException, RemoteException {
        // The inherited reorder finishes before any range below is queried or validated.
        super.execute();

        PlusTContractServiceRemote cService = (PlusTContractServiceRemote) MXServer.getMXServer().lookup("CONTRACT");
        // Only the start number decides whether this block runs. Both ends of the range are
        // inclusive, so with 1001 and 1005 it selects 1001 through 1005.
        if (!isNull("startprnum")) {
            MboSetRemote prSet = cService.getMboSet("PR", getUserInfo());
            try {
            // Single quotes in each value are doubled so an apostrophe stays inside its literal;
            // for example, O'1 becomes 'O''1'.
            prSet.setWhere("siteid = '"+getString("siteid").replace("'", "''")+"' and prnum >= '"+getString("startprnum").replace("'", "''")+"' and prnum <= '"+getString("endprnum").replace("'", "''")+"'");
            // reset makes the set requery with the new where clause before it is iterated.
            prSet.reset();
            
            // validate the purchase lines:
            for (MboRemote pr = prSet.moveFirst(); pr != null; pr = prSet.moveNext()) {
                // An exception thrown by the validation skips the save below, and the finally
                // block still closes the set.
                cService.warrantyPurchaseLineValidation(pr.getMboSet("PRLINE"), getUserInfo());
            }
            // no errors occured --> save changes:
            prSet.save();
            } finally {
                // The set is released here even when validation or save throws.
                prSet.close();
            }
        }
        // Same steps as the requisition block, applied to purchase orders and their POLINE lines.
        if (!isNull("startponum")) {
            MboSetRemote poSet = cService.getMboSet("PO", getUserInfo());
            try {
            poSet.setWhere("siteid = '"+getString("siteid").replace("'", "''")+"' and ponum >= '"+getString("startponum").replace("'", "''")+"' and ponum <= '"+getString("endponum").replace("'", "''")+"'");
            poSet.reset();
            // validate the purchase lines:
            for (MboRemote po = poSet.moveFirst(); po != null; po = poSet.moveNext()) {
                cService.warrantyPurchaseLineValidation(po.getMboSet("POLINE"), getUserInfo());
            }
            // no errors occured --> save changes:
            poSet.save();
            } finally {
                poSet.close();
            }
        }
    }

    @Override
    protected Mbo getMboInstance(MboSet ms) throws MXException, RemoteException {
        // Rows of this set are created as PlusTReorderItems instead of the inherited row type.
        return new PlusTReorderItems(ms);
    }
}
