/* Stand-in for the host's psdi.app.meter.DeployedMeter: plain, written from the add-on's callers. */
package psdi.app.meter;

import java.rmi.RemoteException;
import java.util.Date;

import psdi.app.asset.MeterReadingSet;
import psdi.mbo.Mbo;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSet;
import psdi.mbo.MboSetRemote;
import psdi.mbo.RelationInfo;
import psdi.mbo.SqlFormat;
import psdi.server.MXServer;
import psdi.util.MXException;

/**
 * A meter deployed on a record (an asset meter): its readings are the METERREADING relationship.
 * A value entered in NEWREADING (at NEWREADINGDATE, by INSPECTOR) becomes, on save, an added
 * reading in the NEWMETERREADING set; the meter then takes it as its last reading and adds its
 * delta to LIFETODATE. ISDELTA says the entered value is a delta rather than a reading.
 */
public class DeployedMeter extends Mbo
{
	/** The last reading and its date as the meter knew them when read (see setPreviousReadingInfoOnInit). */
	private double previousReading;
	private Date previousReadingDate;

	public DeployedMeter(MboSet ms) throws RemoteException
	{
		super(ms);
	}

	public void init() throws MXException
	{
		super.init();
		try
		{
			setPreviousReadingInfoOnInit();
		}
		catch (RemoteException e)
		{
			throw new psdi.util.MXSystemException("system", "remoteexception", e);
		}
	}

	/**
	 * Takes LASTREADING and LASTREADINGDATE again as the previous reading a new reading follows
	 * (also shown in PREVIOUSREADING and PREVIOUSREADINGDATE where the object has them).
	 */
	public void setPreviousReadingInfoOnInit() throws RemoteException, MXException
	{
		previousReading = isNull("lastreading") ? 0 : getDouble("lastreading");
		previousReadingDate = getDate("lastreadingdate");
		if (getMboSetInfo().getMboValueInfo("previousreading") != null)
			setValue("previousreading", previousReading, NOACCESSCHECK | NOVALIDATION_AND_NOACTION);
		if (getMboSetInfo().getMboValueInfo("previousreadingdate") != null)
			setValue("previousreadingdate", previousReadingDate, NOACCESSCHECK | NOVALIDATION_AND_NOACTION);
	}

	/** The METER row of this meter's name, or null. */
	public MeterRemote getTheMeter() throws MXException, RemoteException
	{
		return (MeterRemote) getMboSet("$themeter", "METER", "metername = :metername").getMbo(0);
	}

	/** The internal READINGTYPE value (ACTUAL, DELTA, ...), or null. */
	protected String getInternalReadingType() throws MXException, RemoteException
	{
		if (isNull("readingtype"))
			return null;
		return getTranslator().toInternalString("READINGTYPE", getString("readingtype"), this);
	}

	/** The stored readings of this meter that meet the clause, freshly read, in the given order. */
	protected MboSetRemote getReadings(String name, String clause, Date date, String orderBy) throws MXException, RemoteException
	{
		RelationInfo ri = getMboSetInfo().getRelationInfo("METERREADING");
		String rel = ri == null ? "metername = :metername" : ri.getSqlExpr();
		SqlFormat sqf = new SqlFormat(this, "(" + rel + ") and " + clause);
		if (date != null)
			sqf.setTimestamp(1, date);
		MboSetRemote set = getMboSet(name, "METERREADING", sqf.format());
		set.setOrderBy(orderBy);
		set.reset();
		return set;
	}

	/** The latest stored reading dated before the date, or null. */
	public MboRemote getPreviousMeterReading(Date date) throws MXException, RemoteException
	{
		if (date == null)
			return null;
		return getReadings("$previousreading", "readingdate < :1", date, "readingdate desc").getMbo(0);
	}

	/** Whether the new reading replaces a stored reading of the same date. */
	public boolean getIsReadingUpdate() throws MXException, RemoteException
	{
		if (isNull("newreadingdate"))
			return false;
		return !getReadings("$samedatereading", "readingdate = :1", getDate("newreadingdate"), "readingdate").isEmpty();
	}

	/** Whether no stored reading of this meter is dated after the date. */
	public boolean isReadingMostRecentReading(Date date) throws MXException, RemoteException
	{
		if (date == null)
			return false;
		return getReadings("$laterreading", "readingdate > :1", date, "readingdate").isEmpty();
	}

	/** Days between the dates, rounded, plus one; 1 when a date is missing. */
	public double getElapsedTime(Date earliest, Date recent) throws MXException, RemoteException
	{
		if (earliest == null || recent == null)
			return 1.0;
		return Math.round((recent.getTime() - earliest.getTime()) / 8.64E07) + 1.0;
	}

	/** A new reading of this meter in its METERREADING set, keyed to the meter, entered now by the user. */
	public MboRemote addReading() throws MXException, RemoteException
	{
		MboRemote reading = getMboSet("METERREADING").add(NOACCESSCHECK);
		setReadingKeys(reading);
		return reading;
	}

	/** Copies the meter's keys and reading type onto a reading, with who entered it and when. */
	protected void setReadingKeys(MboRemote reading) throws MXException, RemoteException
	{
		String[] keys = { "assetnum", "location", "siteid", "orgid", "metername", "readingtype" };
		for (int k = 0; k < keys.length; k++)
			if (getMboSetInfo().getMboValueInfo(keys[k]) != null && ((Mbo) reading).getMboSetInfo().getMboValueInfo(keys[k]) != null)
				reading.setValue(keys[k], getString(keys[k]), NOACCESSCHECK | NOVALIDATION_AND_NOACTION);
		reading.setValue("enterby", getUserName(), NOACCESSCHECK | NOVALIDATION_AND_NOACTION);
		reading.setValue("enterdate", MXServer.getMXServer().getDate(), NOACCESSCHECK | NOVALIDATION_AND_NOACTION);
		reading.setValue("inspector", isNull("inspector") ? getUserName() : getString("inspector"), NOACCESSCHECK | NOVALIDATION_AND_NOACTION);
	}

	/** A pending NEWREADING becomes a reading before the meter is written. */
	public void save() throws MXException, RemoteException
	{
		super.save();
		if (!isNull("newreading"))
			createNewReading();
	}

	/**
	 * Adds the reading to NEWMETERREADING: an ACTUAL meter's delta is the reading less the previous
	 * one (plus the rollover when it dropped after the last reading date); a DELTA meter, or a value
	 * entered as a delta, gives the delta itself. Readings dated after it are brought up to date.
	 */
	protected void createNewReading() throws MXException, RemoteException
	{
		Date date = isNull("newreadingdate") ? MXServer.getMXServer().getDate() : getDate("newreadingdate");
		if (isNull("newreadingdate"))
			setValue("newreadingdate", date, NOACCESSCHECK | NOVALIDATION_AND_NOACTION);
		double prev = previousReading;
		if (previousReadingDate != null && !date.after(previousReadingDate))
		{
			MboRemote prevReading = getPreviousMeterReading(date);
			prev = prevReading == null ? 0 : prevReading.getDouble("reading");
		}
		double entered = getDouble("newreading");
		boolean deltaMeter = "DELTA".equalsIgnoreCase(getInternalReadingType());
		boolean enteredAsDelta = deltaMeter || (getMboSetInfo().getMboValueInfo("isdelta") != null && getBoolean("isdelta"));
		double delta = enteredAsDelta ? entered : entered - prev;
		double value = enteredAsDelta ? prev + entered : entered;
		boolean rolledOver = false;
		if (!enteredAsDelta && entered < prev && !isNull("rollover") && getDouble("rollover") > 0
				&& (previousReadingDate == null || date.after(previousReadingDate)) && !getIsReadingUpdate())
		{
			delta += getDouble("rollover");
			rolledOver = true;
		}

		MboRemote reading = getMboSet("NEWMETERREADING").add(NOACCESSCHECK);
		setReadingKeys(reading);
		reading.setValue("readingdate", date, NOACCESSCHECK);
		reading.setValue("reading", value, NOACCESSCHECK);
		reading.setValue("delta", delta, NOACCESSCHECK | NOVALIDATION_AND_NOACTION);
		reading.setValue("didrollover", rolledOver, NOACCESSCHECK | NOVALIDATION_AND_NOACTION);
		if (!isNull("remarks"))
			reading.setValue("remarks", getString("remarks"), NOACCESSCHECK | NOVALIDATION_AND_NOACTION);

		if (previousReadingDate == null || !date.before(previousReadingDate))
		{
			setValue("lastreading", value, NOACCESSCHECK | NOVALIDATION_AND_NOACTION);
			setValue("lastreadingdate", date, NOACCESSCHECK | NOVALIDATION_AND_NOACTION);
			setValue("lastreadinginspctr", reading.getString("inspector"), NOACCESSCHECK | NOVALIDATION_AND_NOACTION);
		}
		else
		{
			MeterReadingSet later = (MeterReadingSet) getReadings("$readingsafter", "readingdate > :1", date, "readingdate asc");
			later.updateReadingsAfterNewReading(0);
		}
		setValue("lifetodate", (isNull("lifetodate") ? 0 : getDouble("lifetodate")) + delta, NOACCESSCHECK | NOVALIDATION_AND_NOACTION);
		previousReading = getDouble("lastreading");
		previousReadingDate = getDate("lastreadingdate");
		setValueNull("newreading", NOACCESSCHECK | NOVALIDATION_AND_NOACTION);
		setValueNull("newreadingdate", NOACCESSCHECK | NOVALIDATION_AND_NOACTION);
	}
}
