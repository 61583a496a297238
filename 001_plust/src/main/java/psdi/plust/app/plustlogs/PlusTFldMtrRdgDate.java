/*
 * When the reading date changes, finds the record's asset meter by asset, metername and site. It
 * then reloads meterstart with the meter's last reading for the new date and clears meterend and
 * meterdelta, so they must be entered again against the new start.
 */
package psdi.plust.app.plustlogs;

import java.rmi.RemoteException;
import java.util.Date;

import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.mbo.MboValue;
import psdi.mbo.MboValueAdapter;
import psdi.mbo.SqlFormat;
import psdi.plust.app.contract.PlusTContractServiceRemote;
import psdi.server.MXServer;
import psdi.util.MXException;

public class PlusTFldMtrRdgDate extends MboValueAdapter
{
	
	public PlusTFldMtrRdgDate(MboValue mboValue){
		super(mboValue);
	}
	
	public void action() throws MXException, RemoteException
	{
		MboValue value = getMboValue();
		MboRemote mbo = value.getMbo();
		
		SqlFormat sqlFormat = new SqlFormat(mbo, "assetnum = :assetnum and metername = :1 and siteid = :siteid");
		sqlFormat.setObject(1, "ASSETMETER", "METERNAME", mbo.getString("metername"));
	    MboSetRemote assetMeterSet = mbo.getMboSet("$assetmeter", "ASSETMETER", sqlFormat.format());
	    // If no meter matches, or the date was cleared, all three readings are left as they are.
	    if (!assetMeterSet.isEmpty()){
	    	MboRemote assetMeter = assetMeterSet.getMbo(0);
		    
			if(!value.isNull()){
		    	double lastReading = 0;
				PlusTContractServiceRemote cService = (PlusTContractServiceRemote)MXServer.getMXServer().lookup("CONTRACT");
		    	Date tripDate = mbo.getDate("readingdate");
		    	
				lastReading = cService.getLastMeterReading(assetMeter, tripDate);
		    	
				mbo.setValue("meterstart", lastReading, 3L);
				// Both derived readings are cleared with the flag mask 11L.
				mbo.setValueNull("meterend", 11L);
				mbo.setValueNull("meterdelta", 11L);
		    }
	    }
	}
}
