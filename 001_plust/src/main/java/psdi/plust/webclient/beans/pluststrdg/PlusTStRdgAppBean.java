/*
 * Limits the application's result list to records whose itemnum belongs to an item with
 * PLUSTFLUIDIND set to 1.
 */
package psdi.plust.webclient.beans.pluststrdg;

import java.rmi.RemoteException;

import psdi.util.MXException;
import psdi.webclient.system.beans.AppBean;
import psdi.webclient.system.beans.ResultsBean;

/**
 * This is the custom base class for the pluststrdg application.
 */
public class PlusTStRdgAppBean extends AppBean {

    /**
     * Constructor.
     */
    public PlusTStRdgAppBean() {
    }


    public void initializeApp() throws MXException, RemoteException {
        ResultsBean rsb = getResultsBean();
        rsb.setAppWhere("itemnum in (select itemnum from item where PLUSTFLUIDIND = 1)");
        // The where clause is set and the results bean reset before the inherited initialization,
        // so the first list already uses the filter.
        rsb.reset();
        super.initializeApp();
    }
}
