/*
 * Set of PM meters whose rows are built as PlusTPMMeter.
 */
package psdi.plust.app.pm;

import java.rmi.RemoteException;

import psdi.app.pm.PMMeterSet;
import psdi.mbo.Mbo;
import psdi.mbo.MboServerInterface;
import psdi.mbo.MboSet;
import psdi.util.MXException;

public class PlusTPMMeterSet extends PMMeterSet implements PlusTPMMeterSetRemote {

	public PlusTPMMeterSet(MboServerInterface ms)
	throws MXException, RemoteException
    {
        super(ms);
    }
    
    protected Mbo getMboInstance(MboSet ms)
    	throws MXException, RemoteException
    {
        return new PlusTPMMeter(ms);
    }
}
