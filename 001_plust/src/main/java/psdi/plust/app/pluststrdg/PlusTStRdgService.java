/*
 * Application service for storeroom readings; both constructors only reach the AppService base,
 * one of them with the given server.
 */
package psdi.plust.app.pluststrdg;

import java.rmi.RemoteException;

import psdi.server.AppService;
import psdi.server.MXServer;

/**
 *  Service for Storeroom Reading
 */
public class PlusTStRdgService extends AppService implements PlusTStRdgServiceRemote
{

	public PlusTStRdgService() throws RemoteException
	{
	}
	
	public PlusTStRdgService(MXServer mxserver) throws RemoteException
	{
		super(mxserver);
	}

}
