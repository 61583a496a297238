/*
 * Planned labor set whose getMboInstance builds PlusTWPLabor records, so every record it creates
 * gets the PlusT field copying and qualification queueing.
 */
package psdi.plust.app.workorder;

import java.rmi.RemoteException;

import psdi.app.workorder.WPLaborSet;
import psdi.mbo.Mbo;
import psdi.mbo.MboServerInterface;
import psdi.mbo.MboSet;
import psdi.util.MXException;

public class PlusTWPLaborSet extends WPLaborSet implements
		PlusTWPLaborSetRemote {

	public PlusTWPLaborSet(MboServerInterface ms) throws MXException,
			RemoteException {
		super(ms);
	}
	
	@Override
	protected Mbo getMboInstance(MboSet ms) throws MXException, RemoteException
 {	
		return new PlusTWPLabor(ms);
	}
}
