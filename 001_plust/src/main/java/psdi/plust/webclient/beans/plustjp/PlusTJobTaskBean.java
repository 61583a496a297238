/*
 * Handles the event that opens the qualification inspection page from a job task record. An
 * organization is required, and a record with unsaved changes is either saved or the event stops.
 * Interactive users answer a yes/no/cancel prompt whose reply is read back under a message group
 * built from the class name. Returning 2 lets the event go on to the page; returning 1 ends it
 * here.
 */
package psdi.plust.webclient.beans.plustjp;

import java.rmi.RemoteException;

import psdi.mbo.MboRemote;
import psdi.security.UserInfo;
import psdi.server.MXServer;
import psdi.util.MXApplicationException;
import psdi.util.MXApplicationYesNoCancelException;
import psdi.util.MXException;
import psdi.webclient.system.beans.AppBean;
import psdi.webclient.system.beans.DataBean;

public class PlusTJobTaskBean extends DataBean
{
    /**
     * Opens qualification inspection page.
     *
     * @return - return code (1 = event handled, 2 = event un-handled)
     * @throws MXException
     * @throws RemoteException
     */
    public int plustviewQualReq() throws MXException, RemoteException
    {
        MboRemote mbo = getMbo();
        
        // With no current record there is nothing to open, so the event is marked handled and
        // stops.
        if (mbo == null)
        {
            return 1;
        }
        
        // first check if the data is ok
        if (mbo.isNull("orgid"))
        {
            // A record without an organization fails here, before the user is asked about saving.
            throw new MXApplicationException("plustqual", "nullOrg");
        }
        
        // ask the user if they want to save anyway... ?
        if (mbo.toBeSaved())
        {
            UserInfo userInfo = getMXSession().getUserInfo();
            
            boolean saveRecord = false;
            
            // A non-interactive session cannot answer a prompt, so its unsaved changes are saved
            // without asking.
            if (!userInfo.isInteractive())
            {
                saveRecord = true;
            }
            else
            {
                String msgGrp = this.getClass().getName() + ".plustviewQualReq()";
                // Reads the stored reply for this message group; -1 means the user has not been
                // asked yet.
                int ui = MXApplicationYesNoCancelException.getUserInput(
                    msgGrp, MXServer.getMXServer(), userInfo
                );
                switch (ui)
                {
                    // no answer yet: ask the user
                    case -1:
                    {
                        // Raises the prompt under the same group string as msgGrp, so a later call
                        // of this method finds the reply through getUserInput.
                        throw new MXApplicationYesNoCancelException(
                            this.getClass().getName() + ".plustviewQualReq()",
                            "plustcommon",
                            "UnsavedNoUsage"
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
                    // Any other reply leaves saveRecord false, so the method returns 1 and the
                    // page is not opened.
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
                AppBean appBean = app.getAppBean();
                // Saving goes through the application bean rather than this bean.
                appBean.SAVE();
                // After the save, 2 lets the event go on and open the new page.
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
