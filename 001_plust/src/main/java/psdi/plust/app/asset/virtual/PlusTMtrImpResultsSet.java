/*
 * Non-persistent set that holds meter import result rows. Its only behavior is to create
 * PlusTMtrImpResults for each row it adds.
 */
package psdi.plust.app.asset.virtual;

import java.rmi.RemoteException;

import psdi.mbo.Mbo;
import psdi.mbo.MboServerInterface;
import psdi.mbo.MboSet;
import psdi.mbo.NonPersistentMboSet;
import psdi.util.MXException;

public class PlusTMtrImpResultsSet extends NonPersistentMboSet
        implements PlusTMtrImpResultsSetRemote {
    public PlusTMtrImpResultsSet(MboServerInterface ms)
            throws MXException, RemoteException
    {
        super(ms);
    }
    protected Mbo getMboInstance(MboSet ms)
            throws MXException, RemoteException
	{
		return new PlusTMtrImpResults(ms);
	}
}
