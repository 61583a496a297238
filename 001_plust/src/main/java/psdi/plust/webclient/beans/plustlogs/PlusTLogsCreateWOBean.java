package psdi.plust.webclient.beans.plustlogs;

import java.rmi.RemoteException;

import psdi.plust.app.plustlogs.PlusTLogProbSetRemote;
import psdi.util.MXException;
import psdi.webclient.system.beans.DataBean;
import psdi.webclient.system.controller.Utility;
import psdi.webclient.system.controller.WebClientEvent;

/**
 * Dialog bean that turns the selected log problems into work orders, either as a task hierarchy or
 * through createWOForLogProb, each run as a long operation.
 */
public class PlusTLogsCreateWOBean extends DataBean
{

    /**
     * Creates a task WO hierarchy from the log problems selected
     *
     * @return - return code (1 = event handled, 2 = event un-handled)
     * @throws MXException
     * @throws RemoteException
     */
    public int createTasks()
        throws MXException, RemoteException
    {
        DataBean logProblems = app.getDataBean("plustcwo_table");

        // When no bean is registered for the dialog table, one is built over this bean's
        // PLUSTLOGPROBWO relationship and the app bean is reset.
        if (logProblems == null)
        {
            logProblems = new DataBean();
            logProblems.setId("plustcwo_table");
            logProblems.setParent(this, "PLUSTLOGPROBWO");
            
            // reset the app bean
            this.app.getAppBean().reset();
        }

        PlusTLogProbSetRemote logProblemsSet = (PlusTLogProbSetRemote) logProblems.getMboSet();

        // check if anything was selected
        if (logProblemsSet.getSelection().size() == 0 && ! this.sessionContext.haslongOpCompleted())
        {
            // An empty selection is reported only before the long operation has completed, so the
            // completing call is not stopped by it.
            Utility.showMessageBox(
                this.sessionContext.getCurrentEvent(),
                "plustlogs",
                "logProbSelEmpty",
                null
            );
    
            return 1;
        }
        
        // check if there is a long transaction in progress.
        if (this.sessionContext.runLongOp(this, "createTasks"))
        {
            // The name given to runLongOp is this method's own, so both must change together.
            logProblemsSet.createWOTasksForLogProb();        
        }

        // check if it has been completed
        if (this.sessionContext.haslongOpCompleted())
        {
            // After completion the problem table is reloaded, the screen refreshed and the dialog
            // closed by a queued dialogok.
            app.getDataBean("logprob_table").fireDataChangedEvent();
            app.getDataBean("logprob_table").reset();
            this.sessionContext.queueRefreshEvent();
            this.sessionContext.queueEvent(
                new WebClientEvent("dialogok", this.sessionContext.getCurrentPageId(), "", this.sessionContext)
            );
        }

        // handled
        return 1;
    }
    
    /**
     * Creates WOs from the log problems selected
     *
     * @return - return code (1 = event handled, 2 = event un-handled)
     * @throws MXException
     * @throws RemoteException
     */
    public int createWO()
        throws MXException, RemoteException
    {
        // Same flow as createTasks, but the work is done by createWOForLogProb.
        DataBean logProblems = app.getDataBean("plustcwo_table");

        if (logProblems == null)
        {
            logProblems = new DataBean();
            logProblems.setId("plustcwo_table");
            logProblems.setParent(this, "PLUSTLOGPROBWO");
            
            // reset the app bean
            this.app.getAppBean().reset();
        }

        PlusTLogProbSetRemote logProblemsSet = (PlusTLogProbSetRemote) logProblems.getMboSet();

        // check if anything was selected
        if (logProblemsSet.getSelection().size() == 0 && ! this.sessionContext.haslongOpCompleted())
        {
            Utility.showMessageBox(
                this.sessionContext.getCurrentEvent(),
                "plustlogs",
                "logProbSelEmpty",
                null
            );
    
            return 1;
        }
        
        // check if there is a long transaction in progress.
        if (this.sessionContext.runLongOp(this, "createWO"))
        {
            // The name given to runLongOp is this method's own, so both must change together.
            logProblemsSet.createWOForLogProb();        
        }

        // check if it has been completed
        if (this.sessionContext.haslongOpCompleted())
        {
            app.getDataBean("logprob_table").fireDataChangedEvent();
            app.getDataBean("logprob_table").reset();
            this.sessionContext.queueRefreshEvent();
            this.sessionContext.queueEvent(
                new WebClientEvent("dialogok", this.sessionContext.getCurrentPageId(), "", this.sessionContext)
            );
        }

        // handled
        return 1;
    }
}
