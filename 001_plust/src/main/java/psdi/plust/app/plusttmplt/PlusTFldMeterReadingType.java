/*
 * Adjusts the dependent fields of a new template meter when its reading type changes, and limits
 * the reading type lookup to ACTUAL and DELTA. Records that already exist are left as they are.
 * The value is first translated to its internal form, so any synonym of DELTA or ACTUAL behaves
 * like it.
 */
package psdi.plust.app.plusttmplt;

import java.rmi.RemoteException;

import psdi.app.meter.FldMeterReadingType;
import psdi.mbo.MboConstants;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.mbo.MboValue;
import psdi.util.MXException;

public class PlusTFldMeterReadingType extends FldMeterReadingType {
	public PlusTFldMeterReadingType(MboValue mbv) throws MXException {
		super(mbv);
	}

	public void action() throws MXException, RemoteException {
		super.action();

		MboRemote mbo = getMboValue().getMbo();
		if (mbo.isNew()) {
			String readingType = getTranslator().toInternalString(
					"READINGTYPE", getMboValue().getString());
			if ("DELTA".equalsIgnoreCase(readingType)) {
				// Only one of itemnum and commodity can be filled in
				if (getMboValue("itemnum").isNull()
						&& getMboValue("commodity").isNull()) {
					getMboValue("itemnum").setFlag(READONLY, false);
					getMboValue("commodity").setFlag(READONLY, false);
				} else if (getMboValue("itemnum").isNull()) {
					getMboValue("itemnum").setFlag(READONLY, true);
					getMboValue("commodity").setFlag(READONLY, false);
				} else if (getMboValue("commodity").isNull()) {
					getMboValue("itemnum").setFlag(READONLY, false);
					getMboValue("commodity").setFlag(READONLY, true);
				}
				// For DELTA, rollover is cleared, made optional and locked, and plustcapacity is
				// opened.
				getMboValue("rollover").setFlag(MboConstants.REQUIRED, false);
				mbo.setValueNull("rollover", 11L);
				getMboValue("rollover").setFlag(READONLY, true);
				getMboValue("plustcapacity").setFlag(READONLY, false);
			} else {
				// ACTUAL requires rollover and clears and locks capacity. Any other non-DELTA type
				// leaves rollover and capacity as they were. Every non-DELTA type clears and locks
				// both itemnum and commodity.
				if ("ACTUAL".equalsIgnoreCase(readingType)) {
					getMboValue("rollover").setFlag(READONLY, false);
					getMboValue("rollover").setFlag(MboConstants.REQUIRED, true);
					mbo.setValueNull("plustcapacity", 11L);
					getMboValue("plustcapacity").setFlag(READONLY, true);
				}
				mbo.setValueNull("itemnum", 11L);
				mbo.setValueNull("commodity", 11L);
				getMboValue("itemnum").setFlag(READONLY, true);
				getMboValue("commodity").setFlag(READONLY, true);
			}
		}
	}

	public MboSetRemote getList() throws MXException, RemoteException {
		MboSetRemote ms = super.getList();
		ms.setWhere("maxvalue in ('ACTUAL','DELTA')");
		// reset reruns the query, so the new where clause takes effect before the set is returned.
		ms.reset();
		return ms;
	}

}
