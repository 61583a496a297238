/*
 * A set of meter change records whose rows are PlusTMtrChng objects. updateOffGoing narrows the
 * set to the previous change of the same meter and copies the new change's end values onto it,
 * while setValuesFromLastReading recomputes each loaded row's life-to-date, delta and replaced
 * serial.
 */
package psdi.plust.app.asset;

import java.rmi.RemoteException;

import psdi.mbo.Mbo;
import psdi.mbo.MboServerInterface;
import psdi.mbo.MboSet;
import psdi.util.MXApplicationException;
import psdi.util.MXException;

public class PlusTMtrChngSet extends MboSet implements PlusTMtrChngSetRemote{

	public PlusTMtrChngSet(MboServerInterface ms) throws RemoteException
	{
		super(ms);
	}
	protected Mbo getMboInstance(MboSet ms) throws MXException, RemoteException 
	{
		return new PlusTMtrChng(ms);
		
	}
	
	//copies the end values of the new change onto the previous change of the same meter
	
	public void updateOffGoing(PlusTMtrChngRemote newMeterChange) throws RemoteException, MXException
	{
		// Single quotes in the meter name are doubled for the SQL literal, and the lookup targets
		// change minus one, so change 3 finds change 2; with no such row ChangeNumberHasNoPrior is
		// thrown.
		setUserWhere("metername='" + newMeterChange.getString("metername").replace("'", "''") + "' " +
    			"and change=" + (newMeterChange.getInt("change") - 1));
		PlusTMtrChng offGoingMeter = null;
		if (!this.isEmpty())
		{
			this.setOrderBy("change desc");
			offGoingMeter = (PlusTMtrChng) this.getMbo(0);
			offGoingMeter.setValue("enddate", newMeterChange.getDate("enddate"),11);
			offGoingMeter.setValue("endreading", newMeterChange.getString("endreading"),11);
			offGoingMeter.setValue("endltdt", newMeterChange.getString("endltdt"),11);
		}
		else
		{
			throw new MXApplicationException("plustasset", "ChangeNumberHasNoPrior");
		}
		offGoingMeter.marcoDebug();
	}
	
	public void setValuesFromLastReading() throws RemoteException, MXException
	{
		for (int i = 0; i < this.count(); i++)
		{
			PlusTMtrChng meterChange = (PlusTMtrChng) this.getMbo(i);
			meterChange.setVirtualValuesFrom();
			// setVirtualValuesFrom runs first from the stored ENDLTDT; calculateReadingValues then
			// overwrites STARTLTDT with the meter-based value when the end reading is not below
			// lastreading.
			meterChange.calculateReadingValues();
			if (meterChange.getInt("change") > 0)
			{
				//there was a change before this one, show the serial of the meter it replaced
				int refChangeNum = meterChange.getInt("change");
				PlusTAssetMeterRemote assetMeter = (PlusTAssetMeterRemote) meterChange.getMboSet("assetmeter").getMbo(0);	
				meterChange.setValue("endserialnum", assetMeter.getPreviousSerial(refChangeNum), 11L);
			}
		}
	}
	
}
