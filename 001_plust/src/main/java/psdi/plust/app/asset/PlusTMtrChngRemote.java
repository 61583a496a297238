/*
 * Remote interface through which clients reach the meter change record's calculations, reading
 * postings and change-out. Its two constants name the PLUSTMTRS domain and its METER CHANGE value.
 */
package psdi.plust.app.asset;

import java.rmi.RemoteException;
import java.util.Date;

import psdi.mbo.MboRemote;
import psdi.util.MXException;

public interface PlusTMtrChngRemote
		extends MboRemote
{
	public static final String METER_CHANGE="METER CHANGE";
	public static final String PLUSTMTRS="PLUSTMTRS";
	
	public void setValuesFromAssetMeter(PlusTAssetMeterRemote assetMeter) throws MXException, RemoteException;
	
	public void calculateReadingValues() throws RemoteException, MXException;
	
	public void calculateReadingValues(PlusTMeterReadingRemote meterReading) throws RemoteException, MXException;
	
	//Adds off going and incoming meter readings
	public void addMeterReadings() throws RemoteException, MXException;	
	
	//Clears the end date and end reading
	public void clearInComing() throws RemoteException, MXException;	
	
	/**
	 * The dated form returns the latest reading up to the date that is not a meter change; the
	 * other uses the record's end date and returns null when none is set.
	 */
	public PlusTMeterReadingRemote getLastMeterReading(Date limitDate) throws RemoteException, MXException;	

	public PlusTMeterReadingRemote getLastMeterReading() throws RemoteException, MXException;	
	
	public void performMeterChangeOut() throws RemoteException, MXException;
	
	
}
