/*
 * Table bean for the new-assets preview. Each row added by hand gets assetnum and status flagged
 * required before the screen is refreshed, so the user must fill in both.
 */
package psdi.plust.webclient.beans.plusttmplt;

import java.rmi.RemoteException;

import psdi.mbo.MboConstants;
import psdi.mbo.MboRemote;
import psdi.util.MXException;
import psdi.webclient.system.beans.DataBean;

/**
 * New Assets Preview Table Bean class
 */
public class PlusTNewAssetsPreviewTableBean extends DataBean {

    public int addrow() throws MXException {
        super.addrow();
        try {
            MboRemote mbo = getMbo();
            if (mbo != null) {
                mbo.setFieldFlag("assetnum", MboConstants.REQUIRED, true);
                mbo.setFieldFlag("status", MboConstants.REQUIRED, true);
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
