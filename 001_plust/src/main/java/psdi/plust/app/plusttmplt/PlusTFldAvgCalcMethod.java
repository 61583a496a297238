/*
 * Reacts to a change of a template meter's average calculation method by deciding which of average
 * and SlidingWindowSize is required, editable or cleared.
 */
package psdi.plust.app.plusttmplt;

import java.rmi.RemoteException;

import psdi.mbo.MboConstants;
import psdi.mbo.MboValue;
import psdi.mbo.MboValueAdapter;
import psdi.util.MXException;

public class PlusTFldAvgCalcMethod extends MboValueAdapter {

	public PlusTFldAvgCalcMethod(MboValue mbv) {
		super(mbv);
	}

	public void action() throws MXException, RemoteException {

		super.action();
		PlusTATMeterRemote meter = (PlusTATMeterRemote) getMboValue().getMbo();
        String calcMethod = meter.getAvgCalcMethod();
        // Any method other than STATIC, including none, clears and locks average. With no method
        // at all, the code returns here and leaves the window size untouched.
        if ((calcMethod == null) || (!calcMethod.equals("STATIC"))) {
			
			getMboValue("average").setValueNull(11L);
			getMboValue("average").setFlag(MboConstants.REQUIRED, false);
			getMboValue("average").setFlag(READONLY, true);

			if (calcMethod == null) {
				return;
			}
		}


		// STATIC and ALL need no sliding window, so it is cleared and locked, and STATIC then
		// reopens average as required. Any other method makes SlidingWindowSize required and
		// editable.
		if (calcMethod.equals("STATIC")
				|| calcMethod.equals("ALL")) {
			
			getMboValue("SlidingWindowSize").setValueNull(11L);
			getMboValue("SlidingWindowSize").setFlag(MboConstants.REQUIRED, false);
			getMboValue("SlidingWindowSize").setFlag(READONLY, true);
			if (calcMethod.equals("STATIC")) {
				
				getMboValue("average").setFlag(MboConstants.REQUIRED, true);
				getMboValue("average").setFlag(READONLY, false);
			}
		} else {
			getMboValue("SlidingWindowSize").setFlag(MboConstants.REQUIRED, true);
			getMboValue("SlidingWindowSize").setFlag(READONLY, false);

		}

	}
}
