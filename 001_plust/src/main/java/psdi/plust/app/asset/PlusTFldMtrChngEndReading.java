/*
 * Validates the end reading of a meter change. A value below the asset meter's last reading is
 * rejected, and an accepted value makes the meter change recompute its reading values.
 */
package psdi.plust.app.asset;

import java.rmi.RemoteException;

import psdi.mbo.MboValue;
import psdi.mbo.MboValueAdapter;
import psdi.util.MXApplicationException;
import psdi.util.MXException;

public class PlusTFldMtrChngEndReading extends MboValueAdapter {

	public PlusTFldMtrChngEndReading() {
	}

	public PlusTFldMtrChngEndReading(MboValue mbv) {
		super(mbv);
	}

	public void validate() throws MXException, RemoteException {
		super.validate();
		PlusTMtrChngRemote thisMeterChange = (PlusTMtrChngRemote) getMboValue()
				.getMbo();
		PlusTAssetMeterSetRemote assetMeterSet = (PlusTAssetMeterSetRemote) thisMeterChange
				.getMboSet("assetmeter");
		// Only the first record of the assetmeter relationship is read, so that relationship is
		// expected to yield the one meter being changed.
		PlusTAssetMeterRemote assetMeter = (PlusTAssetMeterRemote) assetMeterSet
				.getMbo(0);
		if (getMboValue().getDouble() < assetMeter.getDouble("lastreading")) {
			double previous = getMboValue().getPreviousValue().asDouble();
			// The previous value is put back before throwing, so the rejected number does not stay
			// on the record; 11L sets it without validation, action or access check.
			getMboValue().setValue(previous, 11L);
			String param[] = { assetMeter.getString("lastreading") };
			throw new MXApplicationException("plustasset", "CantBeLessThan",
					param);
		}
	}

	public void action() throws MXException, RemoteException {
		PlusTMtrChngRemote thisMeterChange = (PlusTMtrChngRemote) getMboValue()
				.getMbo();
		// Clearing the end reading triggers no recalculation.
		if (!getMboValue().isNull()) {
			thisMeterChange.calculateReadingValues();
		}
	}
}
