/*
 * Saves an inventory record after two preparation steps. First it shows the warranty message if
 * the record asks for it. Then it fills any empty tolerance fields from organization-level MAXVARS
 * settings, before the inherited save writes them.
 */
package psdi.plust.webclient.beans.plustinv;

import java.rmi.RemoteException;

import psdi.mbo.MboConstants;
import psdi.plust.app.inventory.PlusTInventoryRemote;
import psdi.plust.webclient.system.controller.PlusTUtility;
import psdi.server.MXServer;
import psdi.server.MaxVarServiceRemote;
import psdi.util.MXException;
import psdi.webclient.beans.inventory.InventoryAppBean;

public class PlusTInventoryAppBean extends InventoryAppBean {
    public PlusTInventoryAppBean() {
    }

    public int SAVE() throws MXException, RemoteException
    {
        PlusTInventoryRemote inv = (PlusTInventoryRemote) getMbo();
        if (inv.showWarrantyMessageOnSave())
            PlusTUtility.showWarrantyMessage(sessionContext);

        // Set default tolerances
        MaxVarServiceRemote mvsr = (MaxVarServiceRemote) MXServer.getMXServer().lookup("MAXVARS");
        if (inv.isNull("plustimtol"))
            inv.setValue("plustimtol", mvsr.getDouble("PLUSTINVMTOL", this.getString("orgid")), MboConstants.NOACCESSCHECK);

        if (inv.isNull("plustiptol"))
            inv.setValue("plustiptol", mvsr.getDouble("PLUSTINVPTOL", this.getString("orgid")), MboConstants.NOACCESSCHECK);

        return super.SAVE();
    }
}
