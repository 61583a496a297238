package psdi.plust.app.labor;

import java.rmi.RemoteException;

import psdi.app.labor.LabTransSetRemote;
import psdi.util.MXException;

/**
 * <p>Title: PlusTLabTransSetRemote</p>
 * <p>Description: Pius-T Version of LabTransSetRemote</p>
 */

public interface PlusTLabTransSetRemote extends LabTransSetRemote {

	/**
	 * Lets remote callers run the set's canAdd checks, including the assignment approval rule.
	 */
	public void plusTcanAdd() throws MXException, RemoteException;
}
