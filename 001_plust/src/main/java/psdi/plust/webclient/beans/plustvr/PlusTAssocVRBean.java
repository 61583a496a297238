/*
 * Cancels the record in this table's current row and saves it.
 */
package psdi.plust.webclient.beans.plustvr;

import java.rmi.RemoteException;

import psdi.mbo.StatefulMboRemote;
import psdi.server.MXServer;
import psdi.util.MXApplicationException;
import psdi.util.MXException;
import psdi.webclient.system.beans.DataBean;
import psdi.webclient.system.controller.Utility;

public class PlusTAssocVRBean extends DataBean
{


    /**
     * cancelVR
     *
     */
    public int cancelvr() throws MXException, RemoteException
	    {
		StatefulMboRemote vrMbo = (StatefulMboRemote) this.getMbo(this.getCurrentRow());
		// The status change uses the server date, with the logged-in user name as its memo. Save,
		// the data-changed event and the queued refresh then store the change and show it again.
		vrMbo.changeMaxStatus("CAN",MXServer.getMXServer().getDate(),getMXSession().getUserName());
            Utility.showMessageBox(sessionContext.getCurrentEvent(), new MXApplicationException("workorder","StatusChangeSuccess"));
        save();
        fireDataChangedEvent();
	    sessionContext.queueRefreshEvent();
        return 1;
    }

}
