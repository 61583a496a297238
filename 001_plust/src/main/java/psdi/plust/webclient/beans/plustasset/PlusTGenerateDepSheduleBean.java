package psdi.plust.webclient.beans.plustasset;

import java.rmi.RemoteException;

import psdi.util.MXException;
import psdi.webclient.system.beans.DataBean;

public class PlusTGenerateDepSheduleBean extends DataBean {

    /**
     * Instruction from user to fulfill or to queue up an
     * on-demand fulfillment of the user's request.
     */
    public int DODEPSCHEDREFRESH()
        throws MXException, java.rmi.RemoteException
    {
        // The parent must be a PlusTAssetAppBean; any other parent throws ClassCastException.
        return ((PlusTAssetAppBean)parent).fulfillUserRequest(true);
    }

}
