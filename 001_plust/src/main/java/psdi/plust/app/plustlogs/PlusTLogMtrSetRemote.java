package psdi.plust.app.plustlogs;

import java.rmi.RemoteException;
import java.util.Vector;

import psdi.mbo.MboSetRemote;
import psdi.plust.app.asset.PlusTMtrImpSetRemote;
import psdi.util.MXException;

/**
 * Meters recorded on logs, exported as staged meter readings and then updated with the import
 * outcome.
 */
public interface PlusTLogMtrSetRemote extends MboSetRemote {

	/**
	 * Stages the selected log meters, in this set's order, as new rows of a meter reading import
	 * set, which is returned unsaved.
	 */
	public PlusTMtrImpSetRemote exportToMtrImpFormat(Vector selectedLogMtrs) throws MXException, RemoteException;

	/**
	 * Log id of the log meter that the staged reading with this plustmtrimpid came from; null when
	 * the reading was not staged by this set.
	 */
	public String getLogId(String plustmtrimpid) throws MXException, RemoteException;

	/**
	 * Copies the import outcome of each staged reading back onto its log meter and saves this set.
	 */
	public void updateLogMeters() throws MXException, RemoteException;
}
