/*
 * Remote view of the vendor import set, adding deleteAdjudicated for remote callers.
 */
package psdi.plust.app.plustvend;

import java.rmi.RemoteException;

import psdi.util.MXException;

public interface PlusTVendorSetRemote extends PlusTImportSetRemote
{
	void deleteAdjudicated() throws MXException, RemoteException;
}
