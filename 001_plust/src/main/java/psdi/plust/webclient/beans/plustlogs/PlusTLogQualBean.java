/*
 * Re-runs qualification evaluation on the log entries in the main_trip_table bean through the QUAL
 * service. It then saves, resets and refreshes the screen, and marks the event handled.
 */
package psdi.plust.webclient.beans.plustlogs;

import java.rmi.RemoteException;

import psdi.mbo.MboSetRemote;
import psdi.plust.app.qual.PlusTQualServiceRemote;
import psdi.server.MXServer;
import psdi.util.MXException;
import psdi.webclient.system.beans.DataBean;

public class PlusTLogQualBean extends DataBean
{
    /**
     * reevaluates the qualifications for the logtrip record
     *
     * @return - return code (1 = event handled, 2 = event un-handled)
     * @throws MXException
     * @throws RemoteException
     */
    public int reevaluateQual()
        throws MXException, RemoteException
    {
        // The set evaluated comes from the trip table bean, not from this bean's own set.
        MboSetRemote logEntrySet = app.getDataBean("main_trip_table").getMboSet();
        PlusTQualServiceRemote qualServ = (PlusTQualServiceRemote) MXServer.getMXServer().lookup("QUAL");
        qualServ.evalMboLogQual(logEntrySet);
        
        // The save runs before the reset so the evaluated values are stored before this bean
        // reloads its data.
        this.save();
        this.reset();
        app.getAppBean().fireDataChangedEvent();
        this.sessionContext.queueRefreshEvent();
        
        return 1;
    }
}
