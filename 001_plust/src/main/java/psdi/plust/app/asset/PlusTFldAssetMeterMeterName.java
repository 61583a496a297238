package psdi.plust.app.asset;

import java.rmi.RemoteException;

import psdi.app.asset.FldAssetMeterMeterName;
import psdi.app.meter.MeterRemote;
import psdi.mbo.MboConstants;
import psdi.mbo.MboValue;
import psdi.util.MXApplicationException;
import psdi.util.MXException;

public class PlusTFldAssetMeterMeterName extends FldAssetMeterMeterName {

	public PlusTFldAssetMeterMeterName(MboValue mbv) throws MXException {
		super(mbv);
	}

	/**
	 * Errors from the meter group whose key starts with alreadyon are raised again as
	 * alreadyOnAsset with the same parameters. All other errors pass through unchanged.
	 */
	public void validate() throws MXException, RemoteException {
		//have to catch and rethrow as we have different message group
		try
		{
			super.validate();
		}
		catch (MXException err)
		{
			//See if this is the "AlreadyOn" messages from the super class
			if ("meter".equalsIgnoreCase(err.getErrorGroup())
					&& err.getErrorKey().toLowerCase().startsWith("alreadyon") )
			{
				throw new MXApplicationException("meter", "alreadyOnAsset", err.getParameters());
			}
			else
			{
				throw err;
			}
		}
	}

	public void action() throws MXException, RemoteException {
		super.action();

		PlusTAssetMeterRemote assetMeter = (PlusTAssetMeterRemote)getMboValue().getMbo();
		MeterRemote meter = assetMeter.getTheMeter();
		// Only continuous or unknown meters may be primary. Other meters are set to not primary
		// and the field is locked.
		if ( meter == null || meter.isContinuous() )
		{
			//Have a continuous or unknown meter, so allow primary meter
			assetMeter.setFieldFlag("plustprimeter", MboConstants.READONLY,false);
		}
		else
		{
			//set primary meter to false and make field read only
			assetMeter.setValue("plustprimeter",false);
			assetMeter.setFieldFlag("plustprimeter", MboConstants.READONLY,true);
		}
		// Rolldown applies only to continuous meters.
		if ( meter == null || !meter.isContinuous() )
		{
			// no rolldown for non-continuous or unknown
			return;
		}
		// A meter with a parent gets its rolldown source set to the display value of NONE.
		if (assetMeter.hasActualParent())
		{
			//has parent so set rolldownfrom to NONE
			String rolldownAcceptedFrom = getTranslator().toExternalDefaultValue("ROLLDOWNSOURCE", "NONE", assetMeter);
			getMboValue("rolldownsource").setValue(rolldownAcceptedFrom,11L);
		}
	}
}
