/*
 * Set class for variation requests whose getMboInstance builds a PlusTVR for each record, so
 * loaded records follow that class's duplicate, delete and status rules.
 */
package psdi.plust.app.workorder;

import java.rmi.RemoteException;

import psdi.mbo.Mbo;
import psdi.mbo.MboServerInterface;
import psdi.mbo.MboSet;
import psdi.util.MXException;

public class PlusTVRSet extends PlusTWOViewSet implements PlusTVRSetRemote 
{
	
	/**
	 * Constructor
	 * @param ms
	 * @throws RemoteException
	 * @throws MXException
	 */
	public PlusTVRSet(MboServerInterface ms) throws RemoteException, MXException 
	{
		super(ms);
	}

	protected Mbo getMboInstance(MboSet ms) throws MXException, RemoteException 
	{
		return new PlusTVR(ms);
	}
	

}
