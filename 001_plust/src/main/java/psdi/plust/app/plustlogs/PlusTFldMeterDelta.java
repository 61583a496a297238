/*
 * When the delta changes, sets meterend to meterstart plus the delta; for example, a start of 1200
 * and a delta of 35 give an end of 1235.
 */
package psdi.plust.app.plustlogs;

import java.rmi.RemoteException;

import psdi.mbo.MboRemote;
import psdi.mbo.MboValue;
import psdi.mbo.MboValueAdapter;
import psdi.util.MXException;

public class PlusTFldMeterDelta extends MboValueAdapter
{
	
	public PlusTFldMeterDelta(MboValue mboValue){
		super(mboValue);
	}

	public void action() throws MXException, RemoteException
	{
		MboValue mboValue = getMboValue();
		MboRemote mbo = mboValue.getMbo();
		double startReading = mbo.getDouble("meterstart");
		double delta = mboValue.getDouble();
		double endReading = 0;
		
		endReading = startReading + delta;
		// Written with the flag mask 3L, the same mask PlusTFldMeterEnd uses for meterdelta.
		mbo.setValue("meterend", endReading, 3L);
	}
}
