/*
 * Validates the start reading of a meter change, but only when the record sits in the PLUSTMTRCHNG
 * set. It gathers this asset meter's readings dated on or after the start date, leaving out
 * meter-change readings. The start reading must not exceed the lowest of them; otherwise the
 * previous value is restored and that minimum is reported.
 */
package psdi.plust.app.asset;

import java.rmi.RemoteException;

import psdi.mbo.MboValue;
import psdi.mbo.MboValueAdapter;
import psdi.mbo.SqlFormat;
import psdi.util.MXApplicationException;
import psdi.util.MXException;

public class PlusTFldMtrChngStartReading extends MboValueAdapter {
	
	private static final String PLUSTMTRCHNG = "PLUSTMTRCHNG";

	public PlusTFldMtrChngStartReading() {
	}

	public PlusTFldMtrChngStartReading(MboValue mbv) {
		super(mbv);
	}

	public void validate() throws MXException, RemoteException {
		super.validate();

		PlusTMtrChngRemote meterChange = (PlusTMtrChngRemote) getMboValue().getMbo();

		// Records reached through any other relationship name skip the check entirely.
		if (PlusTFldMtrChngStartReading.PLUSTMTRCHNG.equalsIgnoreCase(meterChange.getThisMboSet().getRelationName())) {
			double startReading = getMboValue().getDouble();
			// verify that the start reading is not greater than any later reading
			PlusTAssetMeterSetRemote assetMeterSet = (PlusTAssetMeterSetRemote) meterChange
					.getMboSet("assetmeter");
			PlusTAssetMeterRemote assetMeter = (PlusTAssetMeterRemote) assetMeterSet
					.getMbo(0);
			// The ad hoc $ relationship on METERREADING is bound to the asset meter's asset, site
			// and meter name.
			PlusTMeterReadingSetRemote meterReadingSet = (PlusTMeterReadingSetRemote) assetMeter
					.getMboSet("$plustlaterreadings", "METERREADING", "assetnum=:assetnum and siteid=:siteid and metername=:metername");
			// only readings from the start date on, excluding meter change readings
			String sqlStartDate = SqlFormat.getTimestampFunction(getMboValue(
					"startdate").getDate());
			// The user where narrows that relationship further, and reset() makes the set query
			// again with the filter before min() is read.
			meterReadingSet.setUserWhere(new StringBuffer().append(
					"readingdate >= ").append(sqlStartDate).append(
					" and (reason is null or reason!='").append(
					getTranslator().toInternalString("PLUSTMTRS", "METER CHANGE")).append("')")
					.toString());
			meterReadingSet.reset();
			double minnimumReading = meterReadingSet.min("reading");
			// For example, a start reading of 500 against a later minimum of 480 fails and reports
			// 480, while 480 or less passes.
			if (!(startReading <= minnimumReading)) {
				// if the value is not ok, restore the previous value then throw exception
				double previous = getMboValue().getPreviousValue().asDouble();
				getMboValue().setValue(previous, 11L);
				String param[] = { new Double(minnimumReading).toString() };

				throw new MXApplicationException("plustasset",
						"CantBeGreaterThan", param);
			}
		}
	}

	public void action() throws MXException, RemoteException {
		super.action();

	}

}
