/*
 * Computes the non-persistent fields of warranty-view lines. This runs for every line when the
 * bean initializes and for each row added later, and both paths refresh the main bean so the
 * computed values display.
 */
package psdi.plust.webclient.beans.plustiwc;

import java.rmi.RemoteException;

import psdi.mbo.MboSetRemote;
import psdi.plust.app.contract.warranty.PlusTWarrantyViewLineRemote;
import psdi.util.MXApplicationException;
import psdi.util.MXException;
import psdi.webclient.system.beans.DataBean;

public class PlusTWarrantyViewLineBean extends DataBean {
    public PlusTWarrantyViewLineBean() {
    }

    protected void initialize() throws MXException, RemoteException {
        super.initialize();

        DataBean db = app.getAppBean();

        MboSetRemote msr = this.getMboSet();

        int i=0;
        // The loop reads by index until getMbo returns null; an empty set stops at index 0.
        while (true) {
            PlusTWarrantyViewLineRemote wvlMbo = (PlusTWarrantyViewLineRemote) msr.getMbo(i++);
            if (wvlMbo==null)
                break;
            wvlMbo.calculateWarrantyViewLineNPFields();
        }

        db.fireDataChangedEvent();
        sessionContext.queueRefreshEvent();
    }

    public int addrow() throws MXException
    {
        int r = super.addrow();
        try
        {
            // After addrow the current position is the new row, so only that line is recalculated.
            PlusTWarrantyViewLineRemote wvlMbo = (PlusTWarrantyViewLineRemote)(getMboSet().getMbo(getMboSet().getCurrentPosition()));
            wvlMbo.calculateWarrantyViewLineNPFields();
        }
        catch (RemoteException e)
        {
            e.printStackTrace();
            // addrow declares only MXException, so a RemoteException is rethrown as the
            // system/remoteexception application error.
            throw new MXApplicationException("system", "remoteexception");
        }
        app.getAppBean().fireDataChangedEvent();
        sessionContext.queueRefreshEvent();

        return r;
    }
}
