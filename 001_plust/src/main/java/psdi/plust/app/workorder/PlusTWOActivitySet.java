/*
 * A WOActivitySet whose records are built as PlusTWOActivity, so each activity this set loads or
 * adds gets the PlusT qualification and delegation behaviour.
 */
package psdi.plust.app.workorder;

import java.rmi.RemoteException;

import psdi.app.workorder.WOActivitySet;
import psdi.app.workorder.WOActivitySetRemote;
import psdi.mbo.Mbo;
import psdi.mbo.MboServerInterface;
import psdi.mbo.MboSet;
import psdi.util.MXException;

/**
 * Description:  This class extends WOActivitySet
 */

public class PlusTWOActivitySet extends WOActivitySet implements WOActivitySetRemote {   

    /**
     * constructor
     * @throws MXException
     * @throws RemoteException
     */
    public PlusTWOActivitySet(MboServerInterface ms)
        throws MXException, RemoteException {
        super(ms);
    }
    
    /**
     * The set calls this for each record it creates.
     */
    protected Mbo getMboInstance(MboSet ms) throws MXException, RemoteException {
        return new PlusTWOActivity(ms);
    }
}
