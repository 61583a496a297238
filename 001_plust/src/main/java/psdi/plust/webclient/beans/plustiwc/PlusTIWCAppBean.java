/*
 * After the standard insert, the new warranty-view record is switched into item-warranty mode and
 * then initialized. The data-changed event and refresh make the initialized values appear. The
 * result is always 1, whatever the inherited insert returns.
 */
package psdi.plust.webclient.beans.plustiwc;

import java.rmi.RemoteException;

import psdi.plust.app.contract.warranty.PlusTWarrantyViewRemote;
import psdi.util.MXException;
import psdi.webclient.beans.contwarrty.ContWarrtyAppBean;
import psdi.webclient.system.beans.DataBean;

public class PlusTIWCAppBean extends ContWarrtyAppBean {
    public PlusTIWCAppBean() {
    }

    public int INSERT() throws MXException, RemoteException
    {
        super.INSERT();

        DataBean db = app.getAppBean();
        PlusTWarrantyViewRemote wvr = (PlusTWarrantyViewRemote)db.getMbo();
        wvr.enterItemWarrantyMode();
        wvr.initIWC();

        db.fireDataChangedEvent();
        sessionContext.queueRefreshEvent();

        return 1;
    }
}
