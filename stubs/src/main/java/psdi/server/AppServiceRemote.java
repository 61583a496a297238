/* Stand-in for the host's psdi.server.AppServiceRemote: plain, written from the add-on's callers. */
package psdi.server;

/** An application's service. */
public interface AppServiceRemote extends ServiceRemote
{
	psdi.mbo.MboSetRemote getMboSet(String objectName, psdi.security.UserInfo userInfo) throws psdi.util.MXException, java.rmi.RemoteException;
}
