/* Stand-in for the host's psdi.app.workorder.WOSetRemote: plain, written from the add-on's callers. */
package psdi.app.workorder;

import java.rmi.RemoteException;
import psdi.mbo.MboSetRemote;
import psdi.util.MXException;

public interface WOSetRemote extends MboSetRemote
{
	public void setMoveAssetFieldsDefault() throws MXException, RemoteException;

	public void clearMoveAssetFieldsDefault() throws MXException, RemoteException;

	public void applyAssetMoveDefaults(MboSetRemote moveDefaults) throws MXException, RemoteException;

	public void applyAssetMoveDefaults(MboSetRemote moveDefaults, String field) throws MXException, RemoteException;
}
