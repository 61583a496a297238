/*
 * Application bean for count books. The results list opens with history records filtered out. SAVE
 * runs the book's pre-save step and its cost evaluation against the line set before the normal
 * save. PLUSTREC and PLUSTUNREC reconcile lines, or clear their reconciled flag, only while the
 * book's status matches the external INPRG value. DUPLICATE clears four summary fields on the new
 * copy.
 */
package psdi.plust.webclient.beans.plustcount;

import java.rmi.RemoteException;

import psdi.mbo.MboRemote;
import psdi.mbo.Translate;
import psdi.plust.app.plustcount.PlusTCountBookLinesSetRemote;
import psdi.plust.app.plustcount.PlusTCountBookRemote;
import psdi.server.MXServer;
import psdi.util.MXException;
import psdi.webclient.beans.common.StatefulAppBean;
import psdi.webclient.system.beans.DataBean;
import psdi.webclient.system.controller.Utility;

public class PlusTCountBookAppBean extends StatefulAppBean
{
    public void initializeApp()
        throws MXException, RemoteException
    {
      super.initializeApp();
      // Only rows whose historyflag is N show in the first result list.
      resultsBean.setQbe("historyflag", "=N");
    }

    public int SAVE()
        throws MXException, RemoteException
    {
        DataBean cblines = app.getDataBean("cblines_table");
        // If the lines table bean doesn't exist yet, one is built on the PLUSTCBALLITM
        // relationship so its set can still be passed to beforeSave.
        if ( cblines == null )
        {
            cblines =  new DataBean();
            cblines.setId("cblines_table");
            cblines.setParent(this, "PLUSTCBALLITM");
            app.getAppBean().reset();
        }

        PlusTCountBookLinesSetRemote cblinesset = (PlusTCountBookLinesSetRemote)cblines.getMboSet();
        PlusTCountBookRemote countBook = (PlusTCountBookRemote) getMbo();
        
        // beforeSave and evaluateCosts run before super.SAVE(), so their changes are saved in the
        // same save.
        countBook.beforeSave(cblinesset);
        countBook.evaluateCosts();

        return super.SAVE();
    }

    public int PLUSTREC()
        throws MXException, RemoteException
    {
        MboRemote mboRemote = getMbo();
        String mboStatus = mboRemote.getString("STATUS");
        String storeRoom = mboRemote.getString("STOREROOM");

        Translate translator = MXServer.getMXServer().getMaximoDD().getTranslator();
        PlusTCountBookLinesSetRemote cbLineSet = (PlusTCountBookLinesSetRemote) mboRemote.getMboSet("PLUSTCBALLITM");

        // The status is compared case-insensitively with the external value that maps to the
        // internal INPRG value in PLUSTCB_STATUS.
        String INPRG = translator.toExternalDefaultValue("PLUSTCB_STATUS", "INPRG", mboRemote);

        if ( !mboStatus.equalsIgnoreCase(INPRG))
        {
            Utility.showMessageBox(sessionContext.getCurrentEvent(), "plustcb",
                                   "actionNotAllowed", null);
        }

        else if (sessionContext.runLongOp(this, "PLUSTREC"))
        {
            cbLineSet.reconcileLine(storeRoom);
        }

        // This check runs even when the not-allowed message was shown. Once the long operation has
        // completed, it refreshes the lines table if present, queues a page refresh and shows the
        // reconciled message.
        if (sessionContext.haslongOpCompleted())
        {
            if (app.getDataBean("cblines_table") != null)
                app.getDataBean("cblines_table").refreshTable();
            sessionContext.queueRefreshEvent();
            Utility.showMessageBox(sessionContext.getCurrentEvent(), "plustcb",
                                   "reconciled", null);

        }
        return 1;
  }

    public int PLUSTUNREC()
        throws MXException, RemoteException
    {
        MboRemote mboRemote = getMbo();
        String mboStatus = mboRemote.getString("STATUS");

        Translate translator = MXServer.getMXServer().getMaximoDD().getTranslator();
        PlusTCountBookLinesSetRemote cbLineSet = (PlusTCountBookLinesSetRemote) mboRemote.getMboSet("PLUSTCBALLITM");

        String INPRG = translator.toExternalDefaultValue("PLUSTCB_STATUS", "INPRG", mboRemote);

        if ( !mboStatus.equalsIgnoreCase(INPRG))
        {
            Utility.showMessageBox(sessionContext.getCurrentEvent(), "plustcb",
                                   "actionNotAllowed", null);
        }

        else
        {
            MboRemote mbo = null;
            // The loop runs until getMbo returns null, so it visits each line in the set. It only
            // writes lines whose RECON is true, using the same 3L flags as DUPLICATE.
            for (int counter = 0; (mbo = cbLineSet.getMbo(counter)) != null; counter++)
            {
                if (mbo.getBoolean("RECON"))
                mbo.setValue("RECON",false,3L);
            }

            // Unlike PLUSTREC, this work runs in the same request, so the refresh and message
            // follow at once.
            if (app.getDataBean("cblines_table") != null)
                app.getDataBean("cblines_table").refreshTable();
            sessionContext.queueRefreshEvent();
            Utility.showMessageBox(sessionContext.getCurrentEvent(), "plustcb",
                                   "unreconciled", null);

        }
        return 1;
    }

    public int DUPLICATE() throws MXException, RemoteException
    {
       // These four fields are cleared on the copy, the current record once super.DUPLICATE() has run.
       int ret = super.DUPLICATE();
       getMbo().setValueNull("selected", 3L);
       getMbo().setValueNull("counted", 3L);
       getMbo().setValueNull("reconciled", 3L);
       getMbo().setValueNull("accuracy", 3L);
       return ret;
    }

}
