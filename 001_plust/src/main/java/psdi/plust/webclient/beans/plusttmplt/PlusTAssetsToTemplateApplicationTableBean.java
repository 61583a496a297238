/*
 * Table bean whose added rows need an existing asset number. After the inherited add, the new
 * current row gets existingassetnum flagged required and the screen is refreshed.
 */
package psdi.plust.webclient.beans.plusttmplt;

import java.rmi.RemoteException;

import psdi.mbo.MboConstants;
import psdi.mbo.MboRemote;
import psdi.util.MXException;
import psdi.webclient.system.beans.DataBean;

/**
 * Assets To Template Application Table Bean class
 */
public class PlusTAssetsToTemplateApplicationTableBean extends DataBean {

    public int addrow() throws MXException {
        super.addrow();
        try {
            MboRemote mbo = getMbo();
            if (mbo != null) {
                mbo.setFieldFlag("existingassetnum", MboConstants.REQUIRED, true);
                fireDataChangedEvent();
                sessionContext.queueRefreshEvent();
            }
        } catch (RemoteException e) {
            // addrow declares only MXException, so remote failures go to the bean's handler
            // instead.
            handleRemoteException(e);
        }
        return 1;
    }
}
