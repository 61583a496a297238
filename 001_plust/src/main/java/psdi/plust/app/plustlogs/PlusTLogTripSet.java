/*
 * Set of log trip rows whose factory method builds a PlusTLogTrip for each row; it otherwise keeps
 * MboSet behavior.
 */
package psdi.plust.app.plustlogs;

import java.rmi.RemoteException;

import psdi.mbo.Mbo;
import psdi.mbo.MboServerInterface;
import psdi.mbo.MboSet;
import psdi.util.MXException;

public class PlusTLogTripSet extends MboSet implements PlusTLogTripSetRemote{

	public PlusTLogTripSet(MboServerInterface ms) throws MXException, RemoteException {
		super(ms);
	}

	protected Mbo getMboInstance(MboSet ms) throws MXException, RemoteException {
		
		return new PlusTLogTrip(ms);
	}
}
