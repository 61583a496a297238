package psdi.plust.webclient.beans.plustlogs;

import java.rmi.RemoteException;
import java.util.Vector;

import psdi.plust.app.asset.PlusTMtrImpSetRemote;
import psdi.plust.app.asset.virtual.PlusTMtrImpResultsRemote;
import psdi.plust.app.plustlogs.PlusTLogMtrSetRemote;
import psdi.util.MXException;
import psdi.webclient.system.beans.DataBean;
import psdi.webclient.system.controller.Utility;

public class PlusTLogsImportMtrBean extends DataBean
{
    /**
     * Runs the standard execute, synchronized
     *
     * @return - return code (1 = event handled, 2 = event un-handled)
     * @throws MXException
     * @throws RemoteException
     */
    @Override
    public synchronized int execute()
        throws MXException, RemoteException
    {
        // Only adds synchronization, so two execute calls on the same bean cannot overlap.
        return super.execute();
    }
    
    /**
     * Calls export of MTR set method
     *
     * @return - return code (1 = event handled, 2 = event un-handled)
     * @throws MXException
     * @throws RemoteException
     */
    public int export()
        throws MXException, RemoteException
    {
        // The meters come from the plustexmtr_table bean; this bean's own record holds the import
        // results.
        DataBean logMeters = app.getDataBean("plustexmtr_table");
        PlusTLogMtrSetRemote logMtrSet = (PlusTLogMtrSetRemote)logMeters.getMboSet();

        // check if anything to process
        if (logMtrSet.isEmpty() && ! this.sessionContext.haslongOpCompleted())
        {
            // An empty set is reported only before the long operation has completed.
            Utility.showMessageBox(
                this.sessionContext.getCurrentEvent(),
                "plustlogs",
                "logMtrSetEmpty",
                null
            );
    
            return 1;
        }

        // check if long operation has been started
        if (this.sessionContext.runLongOp(this, "export"))
        {
            // The selection is read before the set is reordered and reset below.
            Vector selectedLogMtrs = logMtrSet.getSelection();
            PlusTMtrImpSetRemote impMtrSet;
            PlusTMtrImpResultsRemote impResults;
            boolean ignoreWarns;
            int errors;
            int warnings;
            int total;

            // setup ordering
            logMtrSet.setOrderBy("assetnum asc, metername asc, readingdate asc");
            // Rows are ordered by asset, meter and reading date, so each meter's readings are
            // handled oldest first.
            logMtrSet.reset();

            impMtrSet =  logMtrSet.exportToMtrImpFormat(selectedLogMtrs);
            
            // import the readings, honouring the ignore warnings flag
            impResults = (PlusTMtrImpResultsRemote)getMbo();
            ignoreWarns = impResults.getBoolean("ignorewarns");
            impMtrSet.impMtrRdngs(impMtrSet, ignoreWarns, logMtrSet);

            // update import results table
            warnings = impMtrSet.getImportWarnings();
            errors = impMtrSet.getImportErrors();
            total = impMtrSet.getTotalCount();
            impResults.setValue("totalimp", total);
            // Successes are what remains after errors and warnings, e.g. 10 total, 2 errors and 1
            // warning give 7.
            impResults.setValue("totalsuccess", total - errors - warnings);
            impResults.setValue("totalerror", errors);
            impResults.setValue("totalwarn", warnings);

            // update the logs with the new counter/counter date
            logMtrSet.updateLogMeters();
        }
        
        // check if long operation has been completed
        if (this.sessionContext.haslongOpCompleted())
        {
            // After completion the meter table, this bean and the screen are all refreshed.
            logMeters.refreshTable();
            fireDataChangedEvent ();
            this.sessionContext.queueRefreshEvent();
        }

        // handled
        return 1;
    }

}
