/*
 * Checks the date of a reading whose owner is an asset meter with its import flag set. A matching
 * asset meter must exist, and the date must be neither before that meter's start date nor in the
 * future.
 */
package psdi.plust.app.asset;

import java.rmi.RemoteException;
import java.util.Date;

import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.mbo.MboValue;
import psdi.mbo.MboValueAdapter;
import psdi.plust.util.PlusTFutureReadingDateException;
import psdi.plust.util.PlusTInvalidCombinationException;
import psdi.plust.util.PlusTInvalidReadingDateException;
import psdi.util.MXException;

public class PlusTFldReadingDate extends MboValueAdapter {

	/**
	 * Class Constructor
	 * 
	 * @param mbv
	 *            MboValue
	 */
	public PlusTFldReadingDate(MboValue mbv) {
		super(mbv);
	}

	public void validate() throws MXException, RemoteException {
		PlusTAssetMeterRemote assetMeter = null;
		Date readingDate = getMboValue().getDate();

		MboRemote theThisMbo = getMboValue().getMbo();
		MboRemote theThisMboOwner = theThisMbo.getOwner();
		if ((theThisMboOwner != null)
				&& (theThisMboOwner instanceof PlusTAssetMeterRemote)) {
			assetMeter = (PlusTAssetMeterRemote) theThisMboOwner;

			if (assetMeter.getImportFlag()) {
				// A null reading date is not checked.
				if (readingDate != null) {
					MboRemote mbo = getMboValue().getMbo();

					// The asset meter is fetched again from the reading's own asset, meter and
					// site, and a missing row is reported as an illegal meter.
					MboSetRemote amSet = mbo
							.getMboSet(
									"$assetmeter",
									"ASSETMETER",
									"assetnum = :assetnum and metername = :metername and siteid = :siteid");
					MboRemote am = amSet.getMbo(0);
					if (am == null) {
						throw new PlusTInvalidCombinationException(
								"plustasset", "IllegalMeter");
					}

					// before() is strict, so a reading dated exactly at the meter start date is
					// allowed.
					if (readingDate.before(am.getDate("plustmtrstartdt"))) {
						throw new PlusTInvalidReadingDateException(
								"plustasset", "InvalidReadingDate");
					}

					// The future check uses the JVM clock. Both date failures carry
					// InvalidReadingDate but are thrown as different exception types.
					if (readingDate.getTime() > new Date().getTime()) {
						throw new PlusTFutureReadingDateException(
								"plustasset", "InvalidReadingDate");
					}
				}
			}
		}
	}
}
