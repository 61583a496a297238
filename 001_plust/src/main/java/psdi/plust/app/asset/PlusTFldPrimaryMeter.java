/*
 * Locks the asset meter's primary-meter field during initialization when the attached meter is not
 * continuous, and unlocks it otherwise.
 */
package psdi.plust.app.asset;

import java.rmi.RemoteException;

import psdi.app.meter.MeterRemote;
import psdi.mbo.MboConstants;
import psdi.mbo.MboValue;
import psdi.mbo.MboValueAdapter;
import psdi.util.MXException;

public class PlusTFldPrimaryMeter extends MboValueAdapter {

	public PlusTFldPrimaryMeter(MboValue mbv) throws MXException {
		super(mbv);
	}

	/**
	 * Make the field read-only when the meter is not continuous
	 * 
	 * @throws MXException
	 * @throws RemoteException
	 */

	public void initValue() throws MXException, RemoteException {
		super.initValue();
		
		PlusTAssetMeterRemote assetMeter = (PlusTAssetMeterRemote)getMboValue().getMbo();
		MeterRemote meter = assetMeter.getTheMeter();
		// When no meter is found, the field stays editable, the same as for a continuous meter.
		if (meter != null && !meter.isContinuous()) {
			getMboValue().setFlag(MboConstants.READONLY, true);
		} else {
			getMboValue().setFlag(MboConstants.READONLY, false);;
		}
	}

}
