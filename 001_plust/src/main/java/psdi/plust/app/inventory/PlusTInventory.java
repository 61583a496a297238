/*
 * Inventory record that decides, when it is saved, whether a warranty message should be shown. Two
 * things gate the check: a system variable and the PLUSTVIEWWARRITM relationship. The owning
 * PlusTInventorySet stores the unique id of the record that last returned true, and while that id
 * is stored the same record gets false.
 */
package psdi.plust.app.inventory;

import java.rmi.RemoteException;

import psdi.app.inventory.Inventory;
import psdi.mbo.MboSet;
import psdi.server.MXServer;
import psdi.server.MaxVarServiceRemote;
import psdi.util.MXException;

public class PlusTInventory extends Inventory implements PlusTInventoryRemote {

    public PlusTInventory(MboSet ms) throws MXException, RemoteException {
        super(ms);
    }

    public boolean showWarrantyMessageOnSave() throws RemoteException,
            MXException {
        return showWarrantyMessage("PLUSTWARRINV");
    }

    private boolean showWarrantyMessage(String maxvar) throws RemoteException,
            MXException {
        // Assumes the owning set is a PlusTInventorySet; with any other set the cast throws
        // ClassCastException.
        PlusTInventorySetRemote responsibleSet = (PlusTInventorySetRemote) this.getThisMboSet();

        if (!responsibleSet.didShowWarrantyMessage(getUniqueIDValue())) {

            final MaxVarServiceRemote maxVarServ = (MaxVarServiceRemote) MXServer
                    .getMXServer().lookup("MAXVARS");
            // Both conditions must hold. The system variable, read for this record's organization
            // or site, must be true, and the relationship must return at least one record.
            if (maxVarServ.getBoolean(maxvar,
                    getOrgSiteForMaxvar(maxvar))
                    && !getMboSet("PLUSTVIEWWARRITM").isEmpty()) {
                // Recording this id makes later calls for the same record return false until a
                // different record is recorded.
                responsibleSet.setLastWarrantySituationMbo(getUniqueIDValue());
                return true;
            }
        }
        return false;
    }

}
