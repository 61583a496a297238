/*
 * Task table bean whose plustviewQualReq action makes sure the related work order is saved before
 * the qualification requirements are viewed, asking interactive users whether to save and saving
 * directly for non-interactive sessions.
 */
package psdi.plust.webclient.beans.plustwo;

import java.rmi.RemoteException;

import psdi.app.workorder.WORemote;
import psdi.security.UserInfo;
import psdi.server.MXServer;
import psdi.util.MXApplicationYesNoCancelException;
import psdi.util.MXException;
import psdi.webclient.beans.workorder.WOTasksBean;
import psdi.webclient.system.beans.AppBean;

public class PlusTWOTasksBean extends WOTasksBean {


    public int plustviewQualReq()
            throws MXException, RemoteException {
        WORemote wo = null;
        // When the parent row is a PLUSTRECNREP record, the work order is the first row of its
        // WORKORDER relationship; otherwise the parent record is the work order.
        if (parent.getMbo().getName().equals("PLUSTRECNREP"))
            wo = (WORemote)parent.getMbo().getMboSet("WORKORDER").getMbo(0);
        else
            wo = (WORemote)parent.getMbo();

        // With no work order or nothing to save, 2 is returned and no prompt is shown.
        if(wo != null && wo.toBeSaved()){
            UserInfo userInfo = getMXSession().getUserInfo(); 
            boolean saveWorkOrder = false;
            if(!userInfo.isInteractive())
            {
                saveWorkOrder = true;
            } else
            {
                // A -1 answer raises the yes/no/cancel prompt UnsavedNoUsage; 8 saves, 16 skips,
                // and any other value leaves saveWorkOrder false.
                int userInput = MXApplicationYesNoCancelException.getUserInput((new StringBuffer()).append(getClass().getName()).append(".plustviewQualReq()").toString(), MXServer.getMXServer(), userInfo);
                switch(userInput)
                {
                case -1: 
                    throw new MXApplicationYesNoCancelException((new StringBuffer()).append(getClass().getName()).append(".plustviewQualReq()").toString(), "plustcommon", "UnsavedNoUsage");

                case 16: 
                    saveWorkOrder = false;
                    break;

                case 8: 
                    saveWorkOrder = true;
                    break;
                default: 
                    break;
                }
            }
            if(saveWorkOrder)
            {
                AppBean appBean = app.getAppBean();
                // The app bean's SAVE runs and 2 is returned; when saving is declined, 1 is
                // returned instead.
                appBean.SAVE();
                return 2;
            } else
            {
                return 1;
            }
        }
        return 2;
    }

}
