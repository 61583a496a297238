/*
 * Models one meter change-out record for an asset meter. When the owner is an asset, add() stamps
 * the asset number and dates, and setValuesFromAssetMeter copies the meter's last reading,
 * life-to-date and serial into the end fields and numbers the change one above the highest
 * existing change. The calculateReadingValues methods then derive the end delta and life-to-date
 * from the entered end reading. performMeterChangeOut posts an off-going and an incoming reading
 * on the meter, pushes the end values onto the previous change, clears them here and saves the
 * asset's change set. Most methods use the first row of the "assetmeter" relationship, so it must
 * resolve to the meter being changed.
 */
package psdi.plust.app.asset;

import java.rmi.RemoteException;
import java.util.Calendar;
import java.util.Date;

import psdi.mbo.Mbo;
import psdi.mbo.MboConstants;
import psdi.mbo.MboSet;
import psdi.mbo.SqlFormat;
import psdi.server.MXServer;
import psdi.util.MXException;

public class PlusTMtrChng extends Mbo implements PlusTMtrChngRemote
{

	/**
	 * Attribute names passed to getString, setValue and the field flag calls; each value is the
	 * lower-case attribute name.
	 */
	public static final String ASSETNUM="assetnum";
	
	public static final String METERNAME="metername";
	
	public static final String CHANGE="change";
	
	public static final String CHANGEID="changeid";
	
	public static final String ENDREADING="endreading";
	
	public static final String ENDDATE="enddate";
	
	public static final String ENDDELTA="enddelta";
	
	public static final String ENDLTDT="endltdt";
	
	public static final String ENDSERIALNUM="endserialnum";
	
	public static final String STARTREADING="startreading";
	
	public static final String STARTDATE="startdate";
	
	public static final String STARTDELTA="startdelta";
	
	public static final String STARTLTDT="startltdt";
	
	public static final String SERIALNUM="serialnum";
	
	public PlusTMtrChng(MboSet ms)
			throws RemoteException
	{
		super(ms);
	}
	
	@Override
	public void init() throws MXException 
	{
		super.init();
		String readOnly[]={ASSETNUM,ENDREADING,ENDDATE,CHANGE,CHANGEID,ENDDELTA,ENDLTDT,STARTREADING,STARTDATE,SERIALNUM,STARTDELTA,STARTLTDT};
		// METERNAME is required but not in the read-only list, so it stays editable; CHANGE
		// becomes required only for rows added under an asset, in add().
		String requiredFields[]={ASSETNUM,METERNAME,STARTREADING,STARTDATE};
		// Every listed field gets the READONLY flag and the required ones get the REQUIRED flag. Existing rows then reopen
		// two of them below.
		setFieldFlag(readOnly, MboConstants.READONLY, true);
		setFieldFlag(requiredFields, MboConstants.REQUIRED, true);
	
		try 
		{
			// Both deltas restart at zero on each load; calculateReadingValues later overwrites
			// ENDDELTA only when the end reading is at or above the meter's last reading.
			setValue(STARTDELTA,0,3);
			setValue(ENDDELTA,0,3);
			if (!isNull(METERNAME) && !toBeAdded())
			{
				//on existing rows the start reading and serial number stay editable
				setFieldFlag(STARTREADING, MboConstants.READONLY, false);
				setFieldFlag(SERIALNUM, MboConstants.READONLY, false);
				
				// Recomputes STARTLTDT from the stored ENDLTDT and STARTREADING so the derived
				// value is shown on every load.
				setVirtualValuesFrom();
				if (this.getInt(CHANGE) > 0)
				{
					//there was a change before this one, show the serial of the meter it replaced
					int refChangeNum = this.getInt(CHANGE);
					// The serial that the asset meter returns for this change number goes into
					// ENDSERIALNUM.
					PlusTAssetMeterRemote assetMeter = (PlusTAssetMeterRemote) this.getMboSet("assetmeter").getMbo(0);	
					this.setValue(ENDSERIALNUM, assetMeter.getPreviousSerial(refChangeNum), 11L);
				}
			}
			
		}
		catch (RemoteException e)
		{
			// The exception is only printed, so init still finishes with whatever flags and values
			// were already set.
			e.printStackTrace();
		}
	}
	
	@Override
	public void add() throws MXException, RemoteException 
	{
		super.add();	
		// Only under an asset owner is the flag setup reapplied with CHANGE also required, the
		// asset number copied from the owner and both dates defaulted.
		if (this.getOwner().isBasedOn("ASSET"))
		{
			String readOnly[]={ASSETNUM,ENDREADING,ENDDATE,CHANGE,CHANGEID,ENDDELTA,ENDLTDT,STARTREADING,STARTDATE,SERIALNUM,STARTDELTA,STARTLTDT};
			String requiredFields[]={ASSETNUM,METERNAME,CHANGE,STARTREADING,STARTDATE};
			setFieldFlag(readOnly, MboConstants.READONLY, true);
			setFieldFlag(requiredFields, MboConstants.REQUIRED, true);
			this.setValue(ASSETNUM, this.getOwner().getString(ASSETNUM),3);
			// Start and end get the same server date; addMeterReadings later moves them one second
			// apart when its elapsed-time check returns exactly 1.
			this.setValue(ENDDATE, MXServer.getMXServer().getDate(), 3);
			this.setValue(STARTDATE, MXServer.getMXServer().getDate(), 3);
		}
	}

	

	public void setValuesFromAssetMeter(PlusTAssetMeterRemote assetMeter) throws RemoteException, MXException
	{
		// Does nothing without an asset owner; afterwards ENDLTDT and STARTLTDT both hold the
		// meter's lifetodate, so start and end life-to-date match until a new end reading is
		// computed.
		if (null != getOwner() && getOwner().isBasedOn("ASSET"))
		{
			this.copyValue(assetMeter, "lastreading", this.ENDREADING,11);
			this.copyValue(assetMeter, "lifetodate", this.ENDLTDT,11);
			this.copyValue(assetMeter, "lifetodate", this.STARTLTDT,11);
			this.setValue(this.ENDDELTA, "0", 3);
			this.setValue(this.STARTDELTA, "0", 3);
			this.copyValue(assetMeter, "plustser", this.ENDSERIALNUM,11);
			// Example: existing changes 0, 1 and 2 give changeNum 2, so this record becomes change
			// 3; with no change records it becomes change 1.
			int changeNum = getMaxChangeForAssetMeter(assetMeter);
			//changeNum is set to highest change, so increment by one
			this.setValue(this.CHANGE, changeNum + 1,3);
		}
	}
	
	//Sets the virtual values derived from the reading entered
	public void setVirtualValuesFrom() throws RemoteException, MXException
	{
		//start life to date is the end life to date plus the start reading
		double endltdt = getDouble(ENDLTDT);
		double startReading = getDouble(STARTREADING);
		// Example: ENDLTDT 1500 and STARTREADING 20 give STARTLTDT 1520.
		double startltdt = endltdt + startReading;
	
		this.setValue(this.STARTLTDT, startltdt,3);
	}
	
	//Recalculates delta and life to date values from the end reading and the asset meter
	public void calculateReadingValues() throws RemoteException, MXException
	{
		//get old reading and fire in the determined reading value and ltdt update
		double endreading = this.getDouble(ENDREADING);
		
		// The meter's lastreading is the baseline; an end reading below it leaves the delta and
		// both life-to-date values unchanged.
		double lastreading = this.getMboSet("assetmeter").getMbo(0).getDouble("lastreading");
		
		if (endreading >= lastreading)
		{
			// Example: lastreading 100, endreading 130 and meter lifetodate 5000 give ENDDELTA 30
			// and ENDLTDT and STARTLTDT 5030.
			double enddelta = endreading - lastreading;
			double endltdt = this.getDouble(ENDLTDT);
			endltdt = this.getMboSet("assetmeter").getMbo(0).getDouble("lifetodate") + enddelta;
			double startltdt = endltdt;
		
			this.setValue(this.ENDDELTA, enddelta,3);
			this.setValue(this.ENDLTDT, endltdt,3);		
			this.setValue(this.STARTLTDT, startltdt,3);
		}
	}
	
	/**
	 * Computes the same values as the no-argument form, with lastreading and lifetodate taken from
	 * the first asset meter of the relationship.
	 */
	public void calculateReadingValues(PlusTMeterReadingRemote meterReading) throws RemoteException, MXException
	{
		//get old reading and fire in the determined reading value and ltdt update
		double endreading = this.getDouble(ENDREADING);
		double lastreading = 0D;
		//get the latest meter reading
		PlusTAssetMeterRemote assetMeter = (PlusTAssetMeterRemote) this.getMboSet("assetmeter").getMbo(0);	
		
		lastreading = assetMeter.getDouble("lastreading");
		
		if (endreading >= lastreading)
		{
			double enddelta = endreading - lastreading;
			double endltdt = 0D;
			endltdt = assetMeter.getDouble("lifetodate");
			endltdt += enddelta;
			double startltdt = endltdt;
		
			this.setValue(this.ENDDELTA, enddelta,3);
			this.setValue(this.ENDLTDT, endltdt,3);	
			this.setValue(this.STARTLTDT, startltdt,3);
		}
	}
	
	/**
	 * Builds two readings on the asset meter, tagged with the translated meter change value and
	 * this record's CHANGEID: the off-going one with the end reading, end date and end delta, and
	 * the incoming one with the start reading and start date. The meter's last-reading fields then
	 * follow the incoming reading.
	 */
	public void addMeterReadings() throws RemoteException, MXException
	{
		
		PlusTAssetMeterRemote assetMeter = (PlusTAssetMeterRemote) this.getMboSet("assetmeter").getMbo(0);

		
		// Null deltas become zero before any reading is built, so the off-going reading's delta is
		// a number.
		if (this.isNull(STARTDELTA))
		{
			this.setValue(STARTDELTA, "0",11);
		}
		
		if (this.isNull(ENDDELTA))
		{
			this.setValue(ENDDELTA, "0",11);
		}
		
		//Get the asset implementation 
		PlusTAssetServiceRemote assetService = (PlusTAssetServiceRemote) MXServer.getMXServer().lookup("ASSET");
		
		Date startDate = this.getDate(STARTDATE);
		Date endDate = this.getDate(ENDDATE);
		
		
			//shift the dates by a second when they are one unit away from the previous reading
			if (assetService.getElapsedTime(assetMeter.getDate("lastreadingdate"), endDate) - 1D == 0D)
			{
				Calendar endDateCal = Calendar.getInstance();
				endDateCal.setTime(endDate);
				endDateCal.add(Calendar.SECOND,1);
				endDate = endDateCal.getTime();
				
				Calendar startDateCal = Calendar.getInstance();
				startDateCal.setTime(startDate);
				startDateCal.add(Calendar.SECOND,1);
				
				startDate = startDateCal.getTime();
			}
			// Checked against the possibly shifted end date; since the first block shifts both
			// dates together, it does not change the gap between them.
			if (assetService.getElapsedTime(endDate, startDate) - 1D == 0D)
			{
				Calendar startDateCal = Calendar.getInstance();
				startDateCal.setTime(startDate);
				startDateCal.add(Calendar.SECOND,1);
				
				startDate = startDateCal.getTime();
			}
			
			// The external form of the PLUSTMTRS "METER CHANGE" value is used as both reason and
			// reference on the two readings.
			String meterChange = this.getTranslator().toExternalDefaultValue("PLUSTMTRS", "METER CHANGE", assetMeter);	
			
			PlusTMeterReadingRemote offGoingReading = (PlusTMeterReadingRemote) assetMeter.addReading();	
			
			offGoingReading.setValue("reading", this.getString(ENDREADING), 2l);
			offGoingReading.setValue("readingdate", endDate, 2l);
			offGoingReading.setValue("reason", meterChange, 2l);
			offGoingReading.setValue("inspector", this.getUserInfo().getUserName(), 2l);
			offGoingReading.setValue("plustref", meterChange, 2l);
			offGoingReading.setValue("plustrefid", this.getString(CHANGEID), 2l);
			offGoingReading.setValue("delta", this.getDouble(ENDDELTA), 2l);
			// plustltd is set last, after the reading's date and delta, and is computed by the
			// meter from the end date and the reading itself.
			offGoingReading.setValue("plustltd", assetMeter.calculatePlusTLTD(endDate, offGoingReading), 11L);
		
		
			// The incoming reading gets no delta value here, unlike the off-going one.
			PlusTMeterReadingRemote inComingReading = (PlusTMeterReadingRemote) assetMeter.addReading();
		
			inComingReading.setValue("reading", this.getString(STARTREADING), 2l);
			inComingReading.setValue("readingdate", startDate, 2l);
			inComingReading.setValue("reason", meterChange, 2l);
			inComingReading.setValue("inspector", this.getUserInfo().getUserName(), 2l);
			inComingReading.setValue("plustref", meterChange, 2l);
			inComingReading.setValue("plustrefid", this.getString(CHANGEID), 2l);
			inComingReading.setValue("plustltd", assetMeter.calculatePlusTLTD(startDate, inComingReading), 11L);
		
			// Copying from the incoming reading, not the off-going one, makes the new meter's
			// start reading and date the meter's current last reading.
			assetMeter.copyValue(inComingReading, "reading", "lastreading", 11);
			assetMeter.copyValue(inComingReading, "readingdate", "lastreadingdate", 11);
			assetMeter.copyValue(inComingReading, "plustref", "plustref",11);
			assetMeter.copyValue(inComingReading, "plustrefid", "plustrefid",11);

	}
	
	public void clearInComing() throws RemoteException, MXException
	{
	// Called after updateOffGoing has copied ENDDATE and ENDREADING onto the previous change, so
	// they are blanked on this record only.
	this.setValueNull(ENDDATE, 11);
	this.setValueNull(ENDREADING, 11);
	}
	
	//Delegates to the asset service
	public PlusTMeterReadingRemote getLastMeterReading() throws RemoteException, MXException
	{
		PlusTAssetServiceRemote assetService = (PlusTAssetServiceRemote) MXServer.getMXServer().lookup("ASSET");
		PlusTAssetMeterRemote assetMeter = (PlusTAssetMeterRemote) this.getMboSet("assetmeter").getMbo(0);	
		
		// Without an end date null is returned instead of asking the asset service.
		if (this.isNull(ENDDATE))
		{
			return null;
		}
		return assetService.getLastMeterReading(assetMeter, this.getDate(ENDDATE));
	
	}
	
	//Latest reading up to the given date that is not a meter change reading
	public PlusTMeterReadingRemote getLastMeterReading(Date limitDate) throws RemoteException, MXException
	{
		PlusTAssetMeterSetRemote assetMeterSet=(PlusTAssetMeterSetRemote) this.getMboSet("assetmeter");
		PlusTAssetMeterRemote assetMeter = (PlusTAssetMeterRemote) assetMeterSet.getMbo(0);	
		// A named relationship on the asset meter limited to its asset, site and meter name; the
		// user where clause below narrows it further.
		PlusTMeterReadingSetRemote meterReadingSet = (PlusTMeterReadingSetRemote) assetMeter.getMboSet("$plustlastmeterreading", "METERREADING", "assetnum=:assetnum and siteid=:siteid and metername=:metername");
		
		//Set up our where clause:
		String sqlEndDate=SqlFormat.getTimestampFunction(limitDate);
		// Keeps readings dated at or before limitDate whose reason is null or differs from the
		// internal meter change value.
		meterReadingSet.setUserWhere("readingdate <= " + sqlEndDate + " and (reason is null or reason!='" + 
				this.getTranslator().toInternalString("PLUSTMTRS", "METER CHANGE") + "')");
		meterReadingSet.setOrderBy("readingdate desc");
		// reset() makes the new where clause and descending order take effect, so getMbo(0) is the
		// latest matching reading, or null when none match.
		meterReadingSet.reset();
		
		return (PlusTMeterReadingRemote) meterReadingSet.getMbo(0);

	}
	
	
	private int getMaxChangeForAssetMeter(PlusTAssetMeterRemote assetMeter) throws MXException, RemoteException
	{
		
		// Change records for the same asset, site, organization and meter name; an empty set
		// yields 0, otherwise the highest change value cast to int.
		PlusTMtrChngSetRemote meterChangeSet = (PlusTMtrChngSetRemote) assetMeter.getMboSet("$plustmtrchng", "PLUSTMTRCHNG", "assetnum=:assetnum and siteid=:siteid and orgid=:orgid and metername=:metername");
		int changeNum = 0;
		if (!meterChangeSet.isEmpty())
		{
			changeNum = (int) meterChangeSet.max("change");	
		}
		return changeNum;
	}
	
	
	public void performMeterChangeOut() throws RemoteException, MXException
	{
		// Does nothing without a meter name or an asset owner. The order is needed: readings are
		// posted first, then the previous change takes this record's end values, and only then are
		// they cleared; clearing first would copy nulls onto the previous change.
		if (!this.isNull(METERNAME) && null != this.getOwner() && this.getOwner().isBasedOn("ASSET"))
		{
			PlusTAssetRemote asset = (PlusTAssetRemote) getOwner();
			PlusTMtrChngSetRemote meterChangeSet = (PlusTMtrChngSetRemote) asset.getMboSet("plustmtrchng");
			
			addMeterReadings();
			meterChangeSet.updateOffGoing(this);
			clearInComing();
			marcoDebug();
			// Saves the asset's whole plustmtrchng set, which holds the updated previous change.
			meterChangeSet.save();
		}
	}
	
	
	/**
	 * Writes this record's fields to standard output; updateOffGoing calls it on the previous
	 * change too.
	 */
	public void marcoDebug() throws RemoteException, MXException
	{
		System.out.println("\nassetnum: " + this.getString(ASSETNUM));
		System.out.println("metername: " + this.getString(METERNAME));
		System.out.println("endreading: " + this.getString(ENDREADING));
		System.out.println("endreading: " + this.getString(ENDREADING));
		System.out.println("enddate: " + this.getString(ENDDATE));
		System.out.println("change: " + this.getString(CHANGE));
		System.out.println("enddelta: " + this.getString(ENDDELTA));
		System.out.println("endltdt: " + this.getString(ENDLTDT));	
		System.out.println("startreading: " + this.getString(STARTREADING));
		System.out.println("startdate: " + this.getString(STARTDATE));
		System.out.println("serialnumv" + this.getString(SERIALNUM));
		System.out.println("startdelta: " + this.getString(STARTDELTA));
		System.out.println("startltdt: " + this.getString(STARTLTDT) + "\n");
	}
}
