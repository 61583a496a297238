/* Stand-in for the host's psdi.app.qual.QualService: plain, written from the add-on's callers. */
package psdi.app.qual;

import java.rmi.RemoteException;
import psdi.server.AppService;
import psdi.server.MXServer;

public class QualService extends AppService
{
	public QualService() throws RemoteException
	{
	}

	public QualService(MXServer mxServer) throws RemoteException
	{
		super(mxServer);
	}
}
