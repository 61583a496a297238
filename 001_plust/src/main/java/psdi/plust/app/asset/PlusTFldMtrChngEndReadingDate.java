/*
 * Validates the end reading date of a meter change. The date must fall strictly after the asset
 * meter's last reading date, and an accepted date is copied into startdate.
 */
package psdi.plust.app.asset;

import java.rmi.RemoteException;
import java.util.Date;

import psdi.mbo.MboValue;
import psdi.mbo.MboValueAdapter;
import psdi.util.MXApplicationException;
import psdi.util.MXException;

public class PlusTFldMtrChngEndReadingDate extends MboValueAdapter {

	public PlusTFldMtrChngEndReadingDate() {
	}

	public PlusTFldMtrChngEndReadingDate(MboValue mbv) {
		super(mbv);
	}

	public void validate() throws MXException, RemoteException {
		super.validate();
		PlusTMtrChngRemote meterChange = (PlusTMtrChngRemote) getMboValue()
				.getMbo();
		PlusTAssetMeterSetRemote assetMeterSet = (PlusTAssetMeterSetRemote) getMboValue()
				.getMbo().getMboSet("assetmeter");
		PlusTAssetMeterRemote assetMeter = (PlusTAssetMeterRemote) assetMeterSet
				.getMbo(0);
		// after() is strict, so a date equal to lastreadingdate goes to the else branch, is reset
		// to the previous value and raises the error.
		if (getMboValue().getDate()
				.after(assetMeter.getDate("lastreadingdate")))
			;
		else {
			Date previous = getMboValue().getPreviousValue().asDate();
			getMboValue().setValue(previous, 11L);
			String param[] = { assetMeter.getString("lastreadingdate") };
			throw new MXApplicationException("plustasset",
					"MustBeAfterLastReadingDate", param);
		}
	}

	public void action() throws MXException, RemoteException {
		super.action();
		// The start date follows the end date, and the flags set startdate without running its own
		// validation or action.
		getMboValue().getMbo().setValue("startdate", getMboValue().getDate(),
				11L);
	}
}
