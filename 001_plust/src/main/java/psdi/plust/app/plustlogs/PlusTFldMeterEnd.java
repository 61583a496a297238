/*
 * End reading field that rejects a value below meterstart and, once accepted, writes the
 * difference to meterdelta. This is the inverse of the delta field's calculation.
 */
package psdi.plust.app.plustlogs;

import java.rmi.RemoteException;

import psdi.mbo.MboRemote;
import psdi.mbo.MboValue;
import psdi.mbo.MboValueAdapter;
import psdi.util.MXApplicationException;
import psdi.util.MXException;

public class PlusTFldMeterEnd extends MboValueAdapter
{
	
	public PlusTFldMeterEnd(MboValue mboValue){
		super(mboValue);
	}
	
	public void validate() throws MXException, RemoteException
	{
		MboValue mboValue = getMboValue();
		MboRemote mbo = mboValue.getMbo();
		double startReading = mbo.getDouble("meterstart");
		double endReading = mboValue.getDouble();
		
		// Equal readings pass and give a delta of 0.
		if (endReading < startReading){
			throw new MXApplicationException("plustlogs", "invalidEndReading");
		}
	}

	public void action() throws MXException, RemoteException
	{
		MboValue mboValue = getMboValue();
		MboRemote mbo = mboValue.getMbo();
		double startReading = mbo.getDouble("meterstart");
		double endReading = mboValue.getDouble();
		// For example, a start of 1200 and an end of 1235 give a delta of 35.
		double deltaReading = endReading - startReading;
		
		mbo.setValue("meterdelta", deltaReading, 3L);
	}
}
