/*
 * Handles the event that opens the qualification inspection page from a log entry. When the entry
 * has unsaved changes, it is saved or the event is stopped. Interactive users decide through a
 * yes/no/cancel prompt keyed by a class-based message group. Returning 2 lets navigation continue;
 * returning 1 ends the event here.
 */
package psdi.plust.webclient.beans.plustlogs;

import java.rmi.RemoteException;

import psdi.mbo.MboRemote;
import psdi.security.UserInfo;
import psdi.server.MXServer;
import psdi.util.MXApplicationYesNoCancelException;
import psdi.util.MXException;
import psdi.webclient.system.beans.AppBean;
import psdi.webclient.system.beans.DataBean;

public class PlusTLogEntriesBean extends DataBean {
	
	/**
     * Opens qualification inspection page.
     *
     * @return - return code (1 = event handled, 2 = event un-handled)
     * @throws MXException
     * @throws RemoteException
     */
    public int plustviewQualReq()
        throws MXException, RemoteException
    {
        MboRemote mbo = getMbo();
        UserInfo userInfo;
        boolean saveRecord;
        int ui;
        AppBean appBean;
        
        // Without a current entry the event is treated as handled and nothing opens.
        if (mbo == null)
        {
            return 1;
        }
        
        // ask the user if they want to save anyway... ?
        if (mbo.toBeSaved())
        {
            userInfo = getMXSession().getUserInfo();
            saveRecord = false;
                
            // Non-interactive sessions cannot be prompted, so their changes are saved directly.
            if (!userInfo.isInteractive())
            {
                saveRecord = true;
            }
            else
            {
                String msgGrp = this.getClass().getName() + ".plustviewQualReq()";
                // The reply is looked up under msgGrp; -1 means no prompt has been answered yet.
                ui = MXApplicationYesNoCancelException.getUserInput(msgGrp, MXServer.getMXServer(), userInfo);
                switch (ui)
                {
                    // no answer yet: ask the user
                    case -1:
                    {
                        // The prompt is raised under the same group string, so the next call of
                        // this method reads its answer.
                        throw new MXApplicationYesNoCancelException(
                            this.getClass().getName() + ".plustviewQualReq()", "plustcommon", "UnsavedNoUsage"
                        );
                    }
                    case 8:
                    {
                        saveRecord = true;
                        break;
                    }
                    case 16:
                    {
                        saveRecord = false;
                        break;
                    }
                    // Any reply other than 8 keeps saveRecord false, so the method returns 1 and
                    // the page stays closed.
                    default:
                    {
                        break;
                    }
                }
            }
            
            // should we save or not
            if (saveRecord)
            {
                // ok save the record
                appBean = app.getAppBean();
                // The application bean performs the save, and 2 then lets the event go on to the
                // new page.
                appBean.SAVE();
                return 2;
            }
            else
            {
                return 1;
            }
        }
        
        // go to the new page
        return 2;
    }
}
