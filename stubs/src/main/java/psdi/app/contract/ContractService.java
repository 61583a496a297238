/* Stand-in for the host's psdi.app.contract.ContractService: plain, written from the add-on's callers. */
package psdi.app.contract;

import java.rmi.RemoteException;
import psdi.server.AppService;
import psdi.server.MXServer;

public class ContractService extends AppService implements ContractServiceRemote
{
	public ContractService() throws RemoteException
	{
	}

	public ContractService(MXServer mxServer) throws RemoteException
	{
		super(mxServer);
	}
}
