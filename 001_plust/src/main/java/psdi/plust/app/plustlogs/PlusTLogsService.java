/*
 * Application service for logs that adds nothing to AppService; one constructor takes no argument,
 * the other hands the server to the base class.
 */
package psdi.plust.app.plustlogs;

import java.rmi.RemoteException;

import psdi.server.AppService;
import psdi.server.MXServer;

public class PlusTLogsService extends AppService implements PlusTLogsServiceRemote
{

    public PlusTLogsService()
        throws RemoteException
    {
    }

    public PlusTLogsService(MXServer mxserver)
        throws RemoteException
    {
        super(mxserver);
    }
}
