/*
 * Checks the sequence of a reading whose owner is an asset meter with its import flag set. Through
 * the ASSET service it fetches the readings just before and just after the owner's new reading
 * date. A non-delta reading above the next one is rejected as out of sequence, and one below a
 * positive previous reading as an apparent rollover. super.validate() is never called, so other
 * owners, or a cleared flag, get no checks at all.
 */
package psdi.plust.app.asset;

import java.rmi.RemoteException;
import java.util.Date;

import psdi.app.meter.FldReadingMeterReading;
import psdi.app.meter.MeterRemote;
import psdi.mbo.MboRemote;
import psdi.mbo.MboValue;
import psdi.plust.util.PlusTApparentRolloverException;
import psdi.plust.util.PlusTOutOfSequenceException;
import psdi.server.MXServer;
import psdi.util.MXException;

public class PlusTFldReading extends FldReadingMeterReading {

	/**
	 * Class Constructor
	 * 
	 * @param mbv MboValue
	 */
	public PlusTFldReading (MboValue mbv) throws MXException {
		super(mbv);
	}
	
	public void validate() throws MXException, RemoteException {
		PlusTAssetMeterRemote assetMeter = null;
		MboValue newReadingValue = null;
		MeterRemote theMeter = null;

		MboRemote theThisMbo = getMboValue().getMbo();
		MboRemote theThisMboOwner = theThisMbo.getOwner();

		if (theThisMboOwner != null &&
			(theThisMboOwner instanceof PlusTAssetMeterRemote)) {
			assetMeter = (PlusTAssetMeterRemote) theThisMboOwner;

			if (assetMeter.getImportFlag()) {
				newReadingValue = getMboValue();
				PlusTAssetServiceRemote assetService = (PlusTAssetServiceRemote)MXServer.getMXServer().lookup("ASSET");
				PlusTMeterReadingRemote prevMeterReading = assetService.getMeterReadingBefore(theThisMboOwner, theThisMboOwner.getDate("newreadingdate"));
				// With no earlier reading, prevReading stays 0, which turns off the rollover check
				// below.
				double prevReading = 0.0;
				Date prevReadingDate = theThisMboOwner.getDate("newreadingdate");
				if (prevMeterReading != null) {
					prevReading = prevMeterReading.getDouble("reading");
					prevReadingDate = prevMeterReading.getDate("readingdate");
				}
				
				PlusTMeterReadingRemote nextMeterReading = assetService.getMeterReadingAfter(theThisMboOwner, theThisMboOwner.getDate("newreadingdate"));
				// -1 marks that no later reading exists, so the sequence check is skipped.
				double nextReading = -1;
				if (nextMeterReading != null)
					nextReading = nextMeterReading.getDouble("reading");
				
				double currReading = newReadingValue.getDouble();
				// With a previous reading of 100 and a next of 200, 250 fails as out of sequence,
				// 80 fails as a rollover and 150 passes.
				if (nextReading >= 0 && currReading > nextReading &&
						!theThisMboOwner.getString("READINGTYPE").equalsIgnoreCase("DELTA")) //skip this check for delta readings
					throw new PlusTOutOfSequenceException("plustasset", "OutOfSequenceReading");

				theMeter = assetMeter.getTheMeter();
				if (prevReading > 0 &&
						!theThisMboOwner.getString("READINGTYPE").equalsIgnoreCase("DELTA")){
					if (currReading < prevReading) {
						throw new PlusTApparentRolloverException("plustasset", "RolloverError");
					}
				}
			}
		}
	}
}
