/*
 * Set of PlusTAssetStatusHistory records, made read-only as part of init.
 */
package psdi.plust.app.asset;

import java.rmi.RemoteException;

import psdi.mbo.Mbo;
import psdi.mbo.MboConstants;
import psdi.mbo.MboServerInterface;
import psdi.mbo.MboSet;
import psdi.util.MXException;

public class PlusTAssetStatusHistorySet extends MboSet implements PlusTAssetStatusHistorySetRemote {
	
	public PlusTAssetStatusHistorySet(MboServerInterface ms) throws MXException, RemoteException
	{
		super(ms);
	}

    protected Mbo getMboInstance(MboSet ms) throws MXException, RemoteException
    {
    	return new PlusTAssetStatusHistory(ms);
    }
    
	public void init() throws MXException, RemoteException
	{
        // The read-only flag is set before super.init, so it is already in force while the base
        // set initialises.
        setFlag(MboConstants.READONLY, true);
        super.init();
	}
}
