/*
 * Set of PMs whose rows are built as PlusTPM.
 */
package psdi.plust.app.pm;

import java.rmi.RemoteException;

import psdi.app.pm.PMSet;
import psdi.mbo.Mbo;
import psdi.mbo.MboServerInterface;
import psdi.mbo.MboSet;
import psdi.util.MXException;

public class PlusTPMSet extends PMSet implements PlusTPMSetRemote
{

	public PlusTPMSet(MboServerInterface ms)
	throws MXException, RemoteException
    {
        super(ms);
    }
    
    protected Mbo getMboInstance(MboSet ms)
    throws MXException, RemoteException
    {
        return new PlusTPM(ms);
    }
}
