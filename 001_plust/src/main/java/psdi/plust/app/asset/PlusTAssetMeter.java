package psdi.plust.app.asset;

import java.rmi.RemoteException;
import java.util.Date;

import psdi.app.asset.AssetMeter;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSet;
import psdi.mbo.MboSetRemote;
import psdi.mbo.SqlFormat;
import psdi.server.MXServer;
import psdi.util.MXException;

/**
 * Asset meter with the flags set by importers (import, ignore warnings), the serial of the meter
 * a change-out replaced, the running total (plustltd) of its readings, and the PlusT values
 * (reference, reference id, item, commodity, plustltd) carried onto its pending new reading.
 */
public class PlusTAssetMeter extends AssetMeter implements PlusTAssetMeterRemote
{
	/**
	 * Set by the importers; turns on the import checks of the reading fields and the exception
	 * form of the capacity and daily limit checks.
	 */
	private boolean importFlag = false;

	/**
	 * Set by the importers to accept a reading over the capacity or daily limit.
	 */
	private boolean ignoreWarnsFlag = false;

	/**
	 * Cleared when the meter sits under an ACTUAL parent meter.
	 */
	private boolean canRolldownFromSource = true;

	public PlusTAssetMeter(MboSet ms) throws MXException, RemoteException
	{
		super(ms);
	}

	public boolean getImportFlag() throws MXException, RemoteException
	{
		return importFlag;
	}

	public void setImportFlag(boolean importFlag) throws MXException, RemoteException
	{
		this.importFlag = importFlag;
	}

	public boolean getIgnoreWarnsFlag() throws MXException, RemoteException
	{
		return ignoreWarnsFlag;
	}

	public void setIgnoreWarnsFlag(boolean ignoreWarnsFlag) throws MXException, RemoteException
	{
		this.ignoreWarnsFlag = ignoreWarnsFlag;
	}

	public boolean canRolldownFromSource() throws RemoteException, MXException
	{
		return canRolldownFromSource;
	}

	public void setCanRolldownFromSource(boolean canRolldown) throws RemoteException, MXException
	{
		canRolldownFromSource = canRolldown;
	}

	/**
	 * Serial of the meter that change number change replaced: the serialnum of the previous change
	 * of this asset, meter and site. Null when that change is not stored.
	 */
	public String getPreviousSerial(int change) throws RemoteException, MXException
	{
		SqlFormat sqf = new SqlFormat(this, "assetnum = :assetnum and metername = :metername and siteid = :siteid and change = :1");
		sqf.setObject(1, "PLUSTMTRCHNG", "CHANGE", String.valueOf(change - 1));
		MboSetRemote changes = fetch("PLUSTMTRCHNG", sqf.format(), null);
		try
		{
			MboRemote previousChange = changes.getMbo(0);
			return previousChange == null ? null : previousChange.getString("serialnum");
		}
		finally
		{
			changes.close();
		}
	}

	/**
	 * True when another row in this set has the same metername.
	 */
	public boolean isDuplicated() throws RemoteException, MXException
	{
		String meterName = getString("metername");
		MboSetRemote mboSet = getThisMboSet();
		MboRemote mbo;
		for (int i = 0; (mbo = mboSet.getMbo(i)) != null; i++)
			if (mbo != this && meterName.equals(mbo.getString("metername")))
				return true;
		return false;
	}

	/**
	 * Life-to-date of the pending new reading, or, without one, the life-to-date at the new
	 * reading date (now when empty).
	 */
	public double calculatePlusTLTD() throws MXException, RemoteException
	{
		MboRemote newReading = getNewMeterReading();
		if (newReading != null)
			return newReading.getDouble("plustltd");
		Date readingDate = isNull("newreadingdate") ? MXServer.getMXServer().getDate() : getDate("newreadingdate");
		return calculatePlusTLTD(readingDate, null);
	}

	/**
	 * Life-to-date of a reading of this meter at readingDate: the plustltd of the latest reading
	 * before that date (stored, or still unsaved beside the given reading), or plustinitltd when
	 * there is none, plus the given reading's delta. A reading without a delta, such as the
	 * incoming reading of a meter change, carries the total over unchanged. No date means now.
	 */
	public double calculatePlusTLTD(Date readingDate, MboRemote reading) throws MXException, RemoteException
	{
		if (readingDate == null)
			readingDate = MXServer.getMXServer().getDate();
		MboRemote previous = null;
		if (reading != null)
		{
			MboSetRemote readings = reading.getThisMboSet();
			MboRemote other;
			for (int i = 0; (other = readings.getMbo(i)) != null; i++)
			{
				if (other != reading && !other.toBeDeleted() && !other.isNull("readingdate") && other.getDate("readingdate").before(readingDate)
						&& (previous == null || other.getDate("readingdate").after(previous.getDate("readingdate"))))
					previous = other;
			}
		}
		SqlFormat sqf = new SqlFormat(this, "assetnum = :assetnum and metername = :metername and siteid = :siteid and readingdate < :1");
		sqf.setTimestamp(1, readingDate);
		MboSetRemote storedSet = fetch("METERREADING", sqf.format(), "readingdate desc");
		try
		{
			MboRemote stored = storedSet.getMbo(0);
			if (stored != null && (previous == null || stored.getDate("readingdate").after(previous.getDate("readingdate"))))
				previous = stored;

			double lastLtd = (previous != null) ? previous.getDouble("plustltd") : getDouble("plustinitltd");
			double delta = (reading != null) ? reading.getDouble("delta") : 0;
			return lastLtd + delta;
		}
		finally
		{
			storedSet.close();
		}
	}

	/**
	 * The pending new reading (the row being added in NEWMETERREADING), or null. It takes this
	 * meter's plustrefnew, plustrefidnew, plustitem and plustcommodity as its plustref,
	 * plustrefid, plustitem and plustcommodity, and its plustltd from calculatePlusTLTD.
	 */
	public MboRemote getNewMeterReading() throws RemoteException, MXException
	{
		MboSetRemote newReadingSet = getMboSet("NEWMETERREADING");
		MboRemote newReading;
		for (int i = 0; (newReading = newReadingSet.getMbo(i)) != null; i++)
		{
			if (newReading.toBeAdded() && !newReading.toBeDeleted())
			{
				newReading.setValue("plustref", getString("plustrefnew"), 11L);
				newReading.setValue("plustrefid", getString("plustrefidnew"), 11L);
				newReading.setValue("plustitem", getString("plustitem"), 11L);
				newReading.setValue("plustcommodity", getString("plustcommodity"), 11L);
				newReading.setValue("plustltd", calculatePlusTLTD(newReading.getDate("readingdate"), newReading), 11L);
				return newReading;
			}
		}
		return null;
	}

	/**
	 * True when the parent of this meter's asset has the same meter with the ACTUAL reading type.
	 */
	public boolean hasActualParent() throws MXException, RemoteException
	{
		MboRemote asset = getOwner();
		MboSetRemote assetSet = null;
		try
		{
			if (asset == null || !asset.isBasedOn("ASSET"))
			{
				assetSet = fetch("ASSET", new SqlFormat(this, "assetnum = :assetnum and siteid = :siteid").format(), null);
				asset = assetSet.getMbo(0);
			}
			if (asset == null || asset.isNull("parent"))
				return false;
			SqlFormat sqf = new SqlFormat(this, "assetnum = :1 and metername = :metername and siteid = :siteid");
			sqf.setObject(1, "ASSET", "ASSETNUM", asset.getString("parent"));
			MboSetRemote parentMeters = fetch("ASSETMETER", sqf.format(), null);
			try
			{
				MboRemote parentMeter;
				for (int i = 0; (parentMeter = parentMeters.getMbo(i)) != null; i++)
					if ("ACTUAL".equalsIgnoreCase(getTranslator().toInternalString("READINGTYPE", parentMeter.getString("readingtype"))))
						return true;
			}
			finally
			{
				parentMeters.close();
			}
			return false;
		}
		finally
		{
			if (assetSet != null)
				assetSet.close();
		}
	}

	/**
	 * After the base save, the pending new reading takes this meter's PlusT values.
	 */
	public void save() throws MXException, RemoteException
	{
		super.save();
		getNewMeterReading();
	}

	/**
	 * A fresh set of the object restricted to where, read from the database.
	 */
	private MboSetRemote fetch(String objectName, String where, String orderBy) throws MXException, RemoteException
	{
		MboSetRemote set = MXServer.getMXServer().getMboSet(objectName, getUserInfo());
		set.setWhere(where);
		if (orderBy != null)
			set.setOrderBy(orderBy);
		set.reset();
		return set;
	}
}
