/*
 * Checks a meter's last reading date after the inherited checks: the meter start date must be set,
 * and a set reading date may not fall before it.
 */
package psdi.plust.app.asset;

import java.rmi.RemoteException;

import psdi.app.meter.FldDeployedMeterLastReadingDate;
import psdi.mbo.MboValue;
import psdi.util.MXApplicationException;
import psdi.util.MXException;

public class PlusTFldAssetMeterLastReadingDate extends
		FldDeployedMeterLastReadingDate {

	public PlusTFldAssetMeterLastReadingDate(MboValue mbv) throws MXException {
		super(mbv);
	}

	public void validate() throws MXException, RemoteException {
		super.validate();
		// A missing start date fails even when the reading date itself is null; an equal date
		// passes.
		if (getMboValue("plustmtrstartdt").isNull()) {
			throw new MXApplicationException("plustasset", "enterstartdate");
		} else if (!getMboValue().isNull()
				&& getMboValue().getDate().before(
						getMboValue("plustmtrstartdt").getDate())) {
			throw new MXApplicationException("plustasset", "invalidmeterreadingdate");
		}
	}

}
