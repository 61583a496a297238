/*
 * Rejects an initial meter reading that exceeds the rollover value, when a rollover is set.
 */
package psdi.plust.app.asset;

import java.rmi.RemoteException;

import psdi.mbo.MboValue;
import psdi.mbo.MboValueAdapter;
import psdi.util.MXApplicationException;
import psdi.util.MXException;

public class PlusTFldPlusTInitRdng extends MboValueAdapter {

	public PlusTFldPlusTInitRdng(MboValue mbv) throws MXException {
		super(mbv);
	}

	/**
	 * Check that the initial reading is not greater than the rollover
	 * 
	 * @throws MXException
	 * @throws RemoteException
	 */
	public void validate() throws MXException, RemoteException {
		if (!getMboValue().isNull()) {
			// Both values are compared as floats. An initial reading of 10000.5 with a rollover of
			// 10000 is rejected, and a null rollover skips the check.
			if (!getMboValue("rollover").isNull() && getMboValue().getFloat() > getMboValue("rollover").getFloat()) {
				String[] params = { getMboValue("rollover").getString() };
				throw new MXApplicationException("plustasset",
						"ReadingGreaterThanRollover", params);
			}
		}
		// The base validation runs only after the rollover check passes.
		super.validate();
	}

}
