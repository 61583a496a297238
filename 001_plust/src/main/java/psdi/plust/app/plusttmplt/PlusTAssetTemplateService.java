/*
 * Application service for asset templates; both constructors defer to AppService and add no
 * behavior of their own.
 */
package psdi.plust.app.plusttmplt;

import java.rmi.RemoteException;

import psdi.server.AppService;
import psdi.server.MXServer;

public class PlusTAssetTemplateService extends AppService implements PlusTAssetTemplateServiceRemote {

    public PlusTAssetTemplateService() throws RemoteException {
    }

    public PlusTAssetTemplateService(MXServer mxServer) throws RemoteException {
        super(mxServer);
    }

}
