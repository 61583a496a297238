/*
 * Handles the view-qualification-requirements request from the tasks table, first making sure the
 * parent work order is saved. With no pending changes it returns 2, and a non-interactive user
 * saves without a prompt. For an interactive user, a -1 answer throws
 * MXApplicationYesNoCancelException with the UnsavedNoUsage message to raise the prompt. An answer
 * of 8 saves through the app bean and returns 2, while 16 or any other value returns 1 without
 * saving.
 */
package psdi.plust.webclient.beans.plustwo;

import java.rmi.RemoteException;

import psdi.app.workorder.WORemote;
import psdi.security.UserInfo;
import psdi.server.MXServer;
import psdi.util.MXApplicationYesNoCancelException;
import psdi.util.MXException;
import psdi.webclient.beans.workorder.QuickRepTasksBean;
import psdi.webclient.system.beans.AppBean;

public class PlusTQuickRepTasksBean extends QuickRepTasksBean
{

    public PlusTQuickRepTasksBean()
    {
    }
    
    public int plustviewQualReq() throws MXException, RemoteException {
        boolean save = false;
        WORemote woRemote = (WORemote)(parent.getMbo());
        if(!woRemote.toBeSaved())
            return 2;
        UserInfo userInfo = getMXSession().getUserInfo();
        if(!userInfo.isInteractive())
            save = true;
        else
        {
            int userInput = MXApplicationYesNoCancelException.getUserInput(getClass().getName() + ".plustviewQualReq()", MXServer.getMXServer(), userInfo);
            switch(userInput)
            {
            default:
                break;

            case -1:
                throw new MXApplicationYesNoCancelException(getClass().getName() + ".plustviewQualReq()", "plustcommon", "UnsavedNoUsage");

            case 8:
                save = true;
                break;

            case 16:
                save = false;
                break;
            }
        }
        if(save)
        {
            AppBean appBean = app.getAppBean();
            appBean.SAVE();
            return 2;
        }
        else
        {
            return 1;
        }
    }
}
