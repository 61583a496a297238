/*
 * Set for temporary vendor rows: getMboInstance creates each row as a PlusTVendorTmp, whose add
 * copies orgid from an owning ORGANIZATION record.
 */
package psdi.plust.app.plustvend;

import java.rmi.RemoteException;

import psdi.mbo.Mbo;
import psdi.mbo.MboServerInterface;
import psdi.mbo.MboSet;
import psdi.util.MXException;

public class PlusTVendorTmpSet extends MboSet implements PlusTVendorTmpSetRemote {

	public PlusTVendorTmpSet(MboServerInterface ms) throws RemoteException {
		super(ms);
	}

	protected Mbo getMboInstance(MboSet ms) throws MXException, RemoteException {
		return new PlusTVendorTmp(ms);
	}
}
