/*
 * Log trip business object that adds no behavior to Mbo beyond its constructor.
 */
package psdi.plust.app.plustlogs;

import java.rmi.RemoteException;

import psdi.mbo.Mbo;
import psdi.mbo.MboSet;
import psdi.util.MXException;

public class PlusTLogTrip extends Mbo implements PlusTLogTripRemote {

	public PlusTLogTrip(MboSet ms) throws MXException, RemoteException {
		super(ms);
	}
}
