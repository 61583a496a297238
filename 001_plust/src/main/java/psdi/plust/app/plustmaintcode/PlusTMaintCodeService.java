/*
 * Application service for maintenance codes with no logic of its own; each constructor only passes
 * through to AppService.
 */
package psdi.plust.app.plustmaintcode;

import java.rmi.RemoteException;

import psdi.server.AppService;
import psdi.server.MXServer;

public class PlusTMaintCodeService extends AppService implements PlusTMaintCodeServiceRemote
{
	public PlusTMaintCodeService() throws RemoteException
	{
		super();
	}	
	

	public PlusTMaintCodeService(MXServer mxServer) throws RemoteException
	{
		super(mxServer);
	}

}
