/*
 * Runs warranty validation over the material receipt rows before a receipt is saved. The rows of
 * the main_matreceiptstable data bean go to the CONTRACT service with the current record's user
 * info, and only then does the inherited save run.
 */
package psdi.plust.webclient.beans.plustrec;

import java.rmi.RemoteException;

import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.plust.app.contract.PlusTContractServiceRemote;
import psdi.server.MXServer;
import psdi.util.MXException;
import psdi.webclient.beans.receipts.ReceiptsAppBean;

public class PlusTReceiptsAppBean extends ReceiptsAppBean {

    public int SAVE() throws MXException, RemoteException {
        MboRemote po = this.getMbo();
        MboSetRemote matRecSet = this.app.getDataBean("main_matreceiptstable").getMboSet();
        PlusTContractServiceRemote cService = 
            (PlusTContractServiceRemote)MXServer.getMXServer().lookup("CONTRACT");
        // A validation error thrown here stops the action before super.SAVE() is reached, so
        // nothing is saved.
        cService.warrantyPurchaseLineValidation(matRecSet, po.getUserInfo());
        return super.SAVE();
    }
}
