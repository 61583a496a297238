/*
 * Saves issue transactions for a location in two stages. If the location has quality errors, the
 * first SAVE opens a dialog and stops. The next SAVE passes that check and snapshots the
 * issue-table rows. It then saves and uses the snapshot to decide whether to show a warranty
 * message. Finally it refreshes the UI and returns the result of another inherited save.
 */
package psdi.plust.webclient.beans.plustiss;

import java.rmi.RemoteException;
import java.util.Vector;

import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.plust.app.location.PlusTLocationRemote;
import psdi.plust.webclient.system.controller.PlusTUtility;
import psdi.util.MXException;
import psdi.webclient.beans.invissue.InvissueAppBean;
import psdi.webclient.system.controller.RequestHandler;

public class PlusTInvissueAppBean extends InvissueAppBean {
    public PlusTInvissueAppBean() {
    }

    /**
     * Remembers across requests that the errors dialog was already shown, so the following SAVE
     * goes on instead of reopening it.
     */
    boolean openedDialog = false;

    public int SAVE() throws MXException, RemoteException
    {
        PlusTLocationRemote location = (PlusTLocationRemote)getMbo();
        // With no current location, the plain inherited save runs with no checks.
        if (location==null)
            return super.SAVE();

        if (!openedDialog)
        {
            // Show warnings/errors dialog.
            MboSetRemote qualerrors = location.getMboSet("PLUSTLOCQUALERRORS");
            if (qualerrors.count() > 0)
            {
                openedDialog = true;
                RequestHandler.showDialog(sessionContext, "plustLocQualErrors");
                return 1;
            }
        }

        // The rows are gathered before the save so the warranty check sees the transactions that
        // were just saved.
        Vector mbosToCheck = new Vector();
        MboSetRemote matusetransSet = app.getDataBean("main_issuetab_table").getMboSet();
        for (MboRemote mur = matusetransSet.moveFirst(); mur != null; mur = matusetransSet.moveNext())
        {
            mbosToCheck.add(mur);
        }

        super.SAVE();

        location = (PlusTLocationRemote)getMbo();
        if (location!=null && location.showWarrantyMessageOnSave(mbosToCheck))
                PlusTUtility.showWarrantyMessage(sessionContext);

        // Reset only after a completed save, so the next save checks quality errors again.
        openedDialog = false;
        mbosToCheck.clear();

        app.getAppBean().fireStructureChangedEvent();
        sessionContext.queueRefreshEvent();

        return super.SAVE();
    }
}
