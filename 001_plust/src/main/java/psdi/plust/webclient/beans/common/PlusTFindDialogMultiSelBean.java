/*
 * Multi-select find dialog whose apply and clear actions each save the query-by-example settings,
 * reset the set so it queries again, and queue a page refresh, returning 1.
 */
package psdi.plust.webclient.beans.common;

import java.rmi.RemoteException;

import psdi.util.MXException;
import psdi.webclient.system.beans.MultiselectDataBean;

public class PlusTFindDialogMultiSelBean extends MultiselectDataBean

{

    public PlusTFindDialogMultiSelBean()
    {
    }

    public int applyqbe()
        throws MXException, RemoteException
    {
        saveCurrentQbeSettings(true);
        reset();
        sessionContext.queueRefreshEvent();
        return 1;
    }

    public int clearthisqbe()
        throws MXException, RemoteException
    {
        // Criteria are cleared before saving, so the stored settings reflect the empty state.
        resetQbe();
        refreshQbe = true;
        saveCurrentQbeSettings(true);
        reset();
        sessionContext.queueRefreshEvent();
        return 1;
    }


}
