/*
 * Set of log records: the constructor defers to MboSet, and getMboInstance makes each record a
 * PlusTLogs, so its delete, copy and qualification-queue rules apply to every log loaded here.
 */
package psdi.plust.app.plustlogs;

import java.rmi.RemoteException;

import psdi.mbo.Mbo;
import psdi.mbo.MboServerInterface;
import psdi.mbo.MboSet;
import psdi.util.MXException;

/**
 * Logs MboSet.
 */
public class PlusTLogsSet extends MboSet implements PlusTLogsSetRemote {

	

	/**
	 * Constructor 
	 */
	public PlusTLogsSet(MboServerInterface ms) throws RemoteException {
		super(ms);
		
	}


	/**
	 * @see psdi.mbo.MboSet#getMboInstance(psdi.mbo.MboSet)
	 */
	protected Mbo getMboInstance(MboSet ms) throws MXException, RemoteException
	{
		return new PlusTLogs(ms);
	}

	
	
	
}
