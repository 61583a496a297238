/*
 * Rejects a depreciation period count of zero or less, while an empty value passes.
 */
package psdi.plust.app.plusttmplt;

import java.rmi.RemoteException;

import psdi.mbo.MboValue;
import psdi.mbo.MboValueAdapter;
import psdi.util.MXApplicationException;
import psdi.util.MXException;

public class PlusTFldDepPeriods extends MboValueAdapter {
	public PlusTFldDepPeriods() {
	}

	public PlusTFldDepPeriods(MboValue mbv) {
		super(mbv);
	}

	public void validate() throws MXException, RemoteException {
		super.validate();
		MboValue mbv = getMboValue();
		// The null check comes first, so an empty field is never read as a number. For example, 0
		// or -3 raises periodInvalid, and 1 passes.
		if (!mbv.isNull() && mbv.getInt() <= 0) {
			throw new MXApplicationException("plustasset", "periodInvalid");
		}
	}
}
