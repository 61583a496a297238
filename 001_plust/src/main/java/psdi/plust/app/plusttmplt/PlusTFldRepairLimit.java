/*
 * Requires plustrepairlimit to lie between 0 and 100 inclusive.
 */
package psdi.plust.app.plusttmplt;

import java.rmi.RemoteException;

import psdi.mbo.MboValue;
import psdi.mbo.MboValueAdapter;
import psdi.util.MXApplicationException;
import psdi.util.MXException;

public class PlusTFldRepairLimit extends MboValueAdapter {
	public PlusTFldRepairLimit(MboValue mbv) {
		super(mbv);
	}

	public void validate() throws MXException, RemoteException {
		double rl = getMboValue("plustrepairlimit").getInt();
		// For example, 101 or -1 raises invalidRepairLimit, while 0 and 100 pass. The base
		// validate is not called.
		if (rl < 0 || rl > 100)
			throw new MXApplicationException("plustasset", "invalidRepairLimit");
	}
}
