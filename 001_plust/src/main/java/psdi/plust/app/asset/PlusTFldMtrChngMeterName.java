/*
 * Meter name on a meter change record, checked against the METER table. Validation requires the
 * meter to be attached, not marked for deletion, to the owning asset, and to be continuous or read
 * as ACTUAL. The action then fills the change from that asset meter, sets both dates to server
 * time, unlocks the reading, date and serial fields, and builds a change ID if none exists.
 * Clearing the name locks those fields again. The lookup list is narrowed to continuous meters
 * that the same asset, site and organization carry with an ACTUAL reading type.
 */
package psdi.plust.app.asset;

import java.rmi.RemoteException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;

import psdi.app.meter.MeterRemote;
import psdi.mbo.MAXTableDomain;
import psdi.mbo.MboConstants;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.mbo.MboValue;
import psdi.server.MXServer;
import psdi.util.MXApplicationException;
import psdi.util.MXException;

public class PlusTFldMtrChngMeterName extends MAXTableDomain {

	public PlusTFldMtrChngMeterName(MboValue mbv) {
		super(mbv);
		setRelationship("METER", "");
		// MeterNotInUse is the message the base table-domain check reports when no METER row
		// matches.
		setErrorMessage("plustasset", "MeterNotInUse");
	}

	// Validate that the meter is in use on the owning asset
	public void validate() throws MXException, RemoteException {
		super.validate();
		if (!getMboValue().isNull()) {
			PlusTMtrChngRemote meterChange = (PlusTMtrChngRemote) getMboValue()
					.getMbo();
			// The owner is cast straight to PlusTAsset, so this validation assumes the meter
			// change is created under an asset.
			PlusTAsset asset = (PlusTAsset) meterChange.getOwner();

			PlusTAssetMeterSetRemote assetMeterSet = (PlusTAssetMeterSetRemote) asset
					.getMboSet("assetmeter");
			boolean foundMeter = false;
			// look for the meter
			for (int i = 0; i < assetMeterSet.count(); i++) {
				PlusTAssetMeterRemote assetMeter = (PlusTAssetMeterRemote) assetMeterSet
						.getMbo(i);
				if (assetMeter.toBeDeleted())
					continue; // skip deleted assetmeters
				if (getMboValue().getString().equals(
						assetMeter.getString("metername"))) {
					MeterRemote meter = (MeterRemote) assetMeter.getMboSet(
							"meter").getMbo(0);
					// A match that is neither continuous nor ACTUAL fails at once with its own
					// message, rather than reaching MeterNotInUse.
					if (meter.isContinuous()
							|| "ACTUAL".equals(assetMeter
									.getString("readingtype"))) {
						foundMeter = true;
						break;
					}
					throw new MXApplicationException("plustasset",
							"MeterChangeOutNotContinuousOrActual");
				}
			}
			if (!foundMeter)
				throw new MXApplicationException("plustasset",
						"MeterNotInUse");
		}
	}

	// set all fields based on the meter input
	public void action() throws MXException, RemoteException {
		super.action();
		MboValue mboValue = getMboValue();
		MboRemote mbo = mboValue.getMbo();
		if (!mboValue.isNull()) {

			// The record is filled and unlocked only when the owner is an asset; under any other
			// owner only the change ID step below runs.
			if (mbo.getOwner().isBasedOn("ASSET")) {
				PlusTMtrChngRemote meterChange = (PlusTMtrChngRemote) mbo;
				PlusTAssetMeterSetRemote assetMeterSet = (PlusTAssetMeterSetRemote) meterChange
						.getMboSet("assetmeter");
				// Uses the first record of the assetmeter relationship, which is taken to be the
				// meter just named.
				meterChange
						.setValuesFromAssetMeter((PlusTAssetMeterRemote) assetMeterSet
								.getMbo(0));
				meterChange.setValue("startdate", MXServer.getMXServer()
						.getDate(), 11L);
				meterChange.setValue("enddate", MXServer.getMXServer()
						.getDate(), 11L);
				meterChange.setFieldFlag("endreading",
						MboConstants.READONLY, false);
				meterChange.setFieldFlag("enddate", MboConstants.READONLY,
						false);
				meterChange.setFieldFlag("startreading",
						MboConstants.READONLY, false);
				meterChange.setFieldFlag("startdate",
						MboConstants.READONLY, false);
				meterChange.setFieldFlag("serialnum",
						MboConstants.READONLY, false);
			}
			// A change ID is built only when none is set yet. Asset A100 and meter HOURS give
			// A100HOURS followed by a 14-digit server-time stamp in the pattern MMddyyyyHHmmss.
			if (mbo.isNull("changeid")) {
				StringBuffer changeIDValue = new StringBuffer();
				changeIDValue.append(mbo.getString("assetnum"));
				changeIDValue.append(mboValue.getString());
				DateFormat dateFormat = new SimpleDateFormat("MMddyyyyHHmmss");
				changeIDValue.append(dateFormat.format(MXServer.getMXServer()
						.getDate()));
				mbo.setValue("changeid", changeIDValue.toString(),
						11L);
			}
		} else { // if the field isn't set, make fields read only again
			// Clearing the name locks again the five fields unlocked above, whatever the owner is.
			mbo.setFieldFlag("endreading", MboConstants.READONLY, true);
			mbo.setFieldFlag("enddate", MboConstants.READONLY, true);
			mbo.setFieldFlag("startreading", MboConstants.READONLY, true);
			mbo.setFieldFlag("startdate", MboConstants.READONLY, true);
			mbo.setFieldFlag("serialnum", MboConstants.READONLY, true);
		}
	}

	public MboSetRemote getList() throws MXException,
			java.rmi.RemoteException {
		// The filter below replaces any user where on the base list and offers only the meters
		// that validate would accept.
		MboSetRemote returnedList = super.getList();
		MboRemote meterChange = getMboValue().getMbo();
		// The internal ACTUAL and CONTINUOUS values are turned into their external synonyms before
		// they are placed in the SQL comparisons.
		String actualReadingType = getTranslator().toExternalDefaultValue(
				"READINGTYPE", "ACTUAL", getMboValue().getMbo());
		String continuousMeterType = getTranslator().toExternalDefaultValue(
				"METERTYPE", "CONTINUOUS", getMboValue().getMbo());
		// quotes in the record's values are doubled so they stay inside the SQL literals
		returnedList.setUserWhere(new StringBuffer().append(
				"metertype='").append(continuousMeterType).append(
				"' and "
						+ "metername in (")
				.append("select metername ").append("from assetmeter ")
				.append("where assetnum='").append(
						meterChange.getString("assetnum").replace("'", "''")).append("' and ")
				.append("siteid='").append(
						meterChange.getString("siteid").replace("'", "''")).append("' and ")
				.append("orgid='").append(
						meterChange.getString("orgid").replace("'", "''")).append("' and ")
				.append("readingtype='").append(actualReadingType).append("')")
				.toString());

		return returnedList;
	}
}
