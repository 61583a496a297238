/*
 * Combined charges table fed by several PlusTChargeBean sources. setSourceBeans has to be called
 * before refreshTable(boolean), which walks those sources.
 */
package psdi.plust.webclient.beans.plustasset;

import java.rmi.RemoteException;

import psdi.mbo.MboSetRemote;
import psdi.util.MXException;
import psdi.webclient.system.beans.DataBean;

public class PlusTAllChargesBean extends DataBean {

    private PlusTChargeBean[] sourceBeans;

    protected void initialize()
        throws MXException, RemoteException
    {
        super.initialize();
    }
    
    public void setSourceBeans(final PlusTChargeBean[] sourceBeans)
    {
        try
        {
            // The array is copied so later changes to the caller's array don't alter the sources.
            // The beans inside are shared with the caller.
            this.sourceBeans = sourceBeans.clone();
        }
        catch (Throwable _ex)
        {
            throw rethrow(_ex);
        }
    }
    
    public void refreshTable(boolean directChargesOnly)
    throws MXException
    {
        try
        {
            // Sources are refreshed first, with the same flag, so the reset that follows reads
            // their updated data.
            for (int i = 0; i < sourceBeans.length; i++)
            {
                sourceBeans[i].refreshTable(directChargesOnly);
            }

            getMboSet().reset();
            fireStructureChangedEvent();
            refreshTable();
            sessionContext.queueRefreshEvent();
            
        }
        catch (RemoteException re)
        {
            handleRemoteException(re);
        }
    }

    // rethrows any throwable unchecked
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
    {
        // Because of erasure this cast is not checked, so any Throwable, checked ones included,
        // leaves without being declared. The RuntimeException return type only lets callers write
        // "throw rethrow(ex)".
        throw (T) thrown;
    }

}
