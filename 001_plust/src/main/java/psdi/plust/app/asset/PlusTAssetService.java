/*
 * Asset service with meter-reading queries and an asset lookup. Each reading query takes the
 * meter's METERREADING set, replaces its where clause, resets it, orders it by reading date and
 * returns the first row or null. Because the same related set is reused, each call overwrites the
 * filter the previous one left. getElapsedTime turns two dates into a whole-day count plus one.
 */
package psdi.plust.app.asset;

import java.rmi.RemoteException;
import java.util.Date;

import psdi.app.asset.AssetService;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.mbo.SqlFormat;
import psdi.server.MXServer;
import psdi.util.MXException;

public class PlusTAssetService extends AssetService implements PlusTAssetServiceRemote {

	public PlusTAssetService() throws RemoteException {
		super();
	}

	public PlusTAssetService(MXServer mxServer) throws RemoteException {
		super(mxServer);
	}

	@Override
	public PlusTMeterReadingRemote getLastMeterReading(MboRemote assetMeter, Date readingDate) throws RemoteException, MXException {
		PlusTMeterReadingRemote plusTMeterReading = null;
		String relationship = "METERREADING";
		// A reading exactly at readingDate counts here, although both getMeterReadingBefore and
		// getMeterReadingAfter leave it out.
		String where = "readingdate <= :1";
		SqlFormat sql = new SqlFormat(assetMeter, where);
		sql.setTimestamp(1, readingDate);
		MboSetRemote meterReadingSet = assetMeter.getMboSet(relationship);
		meterReadingSet.setWhere(sql.format());
		meterReadingSet.reset();
		// With descending order, row 0 is the latest reading on or before the date.
		meterReadingSet.setOrderBy("readingdate desc");
		
		if (!meterReadingSet.isEmpty()) {
			// The cast requires the reading set to hold PlusTMeterReadingRemote objects; any other
			// type raises ClassCastException.
			plusTMeterReading = (PlusTMeterReadingRemote) meterReadingSet.getMbo(0);
		}
	
		return plusTMeterReading;
	}

	@Override
	public PlusTMeterReadingRemote getMeterReadingAfter(MboRemote assetMeter, Date readingDate) throws RemoteException, MXException {
		PlusTMeterReadingRemote plusTMeterReading = null;
		String relationship = "METERREADING";
		String where = "readingdate > :1";
		SqlFormat sql = new SqlFormat(assetMeter, where);
		sql.setTimestamp(1, readingDate);
		MboSetRemote meterReadingSet = assetMeter.getMboSet(relationship);
		meterReadingSet.setWhere(sql.format());
		meterReadingSet.reset();
		// Ascending order makes row 0 the earliest reading strictly after the date.
		meterReadingSet.setOrderBy("readingdate asc");
		
		if (!meterReadingSet.isEmpty()) {
			plusTMeterReading = (PlusTMeterReadingRemote) meterReadingSet.getMbo(0);
		}
	
		return plusTMeterReading;
	}

	@Override
	public PlusTMeterReadingRemote getMeterReadingBefore(MboRemote assetMeter, Date readingDate) throws RemoteException, MXException {
		PlusTMeterReadingRemote plusTMeterReading = null;
		String relationship = "METERREADING";
		String where = "readingdate < :1";
		SqlFormat sql = new SqlFormat(assetMeter, where);
		sql.setTimestamp(1, readingDate);
		MboSetRemote meterReadingSet = assetMeter.getMboSet(relationship);
		meterReadingSet.setWhere(sql.format());
		meterReadingSet.reset();
		// Row 0 is the latest reading strictly before the date.
		meterReadingSet.setOrderBy("readingdate desc");
		
		if (!meterReadingSet.isEmpty()) {
			plusTMeterReading = (PlusTMeterReadingRemote) meterReadingSet.getMbo(0);
		}
	
		return plusTMeterReading;
	}

	@Override
	public double getElapsedTime(Date earliest, Date recent) throws MXException, RemoteException {
		if (recent == null || earliest == null) {
			return 1.0;//Default when at least one of the date is null
					  /* Calculate in days + 1
						 If dates are the same, 
						 days in between are zero + 1 = 1 */
			
		} else {
			long earliestDate = earliest.getTime();
			long latestDate = recent.getTime();
			// 8.64E07 is the number of milliseconds in a day. For example, two dates 36 hours
			// apart give 1.5, which rounds to 2, and adding one gives 3. A recent date two days
			// before the earliest gives -1.
			double dateDelta = Math.round((latestDate - earliestDate) / 8.64E07);
			dateDelta += 1.0; /* If dates are equal then there was assumed
					   elapsed time of one day (1.0) */
			return dateDelta;
			
		}
	}
	
	@Override
	public PlusTAssetRemote getAsset(MboRemote mbo, String assetnum) throws RemoteException, MXException {
		PlusTAssetRemote asset = null;
		SqlFormat sql = new SqlFormat(mbo, "assetnum=:1");
		// The value is bound as the ASSET.ASSETNUM attribute rather than pasted into the SQL.
		sql.setObject(1, "ASSET", "ASSETNUM", assetnum);
		// The "$asset" set is taken from the passed record. Only the first match is returned, and
		// null means no asset has that number.
		MboSetRemote assetSet = mbo.getMboSet("$asset", "ASSET", sql.format());
		
		if (!assetSet.isEmpty()) {
			asset = (PlusTAssetRemote) assetSet.getMbo(0);
		}
	
		return asset;
	}

	/**
	 * Clears any where clause already on the set and resets it, so no earlier filter stays
	 * in effect.
	 */
	@Override
	public PlusTMeterReadingRemote getLastMeterReading(MboRemote assetMeter) throws RemoteException, MXException {
		PlusTMeterReadingRemote plusTMeterReading = null;
		String relationship = "METERREADING";
		MboSetRemote meterReadingSet = assetMeter.getMboSet(relationship);
		meterReadingSet.setWhere("");
		meterReadingSet.reset();
		meterReadingSet.setOrderBy("readingdate desc");
		
		if (!meterReadingSet.isEmpty()) {
			plusTMeterReading = (PlusTMeterReadingRemote) meterReadingSet.getMbo(0);
		}
	
		return plusTMeterReading;
	}
	
	@Override
	public PlusTMeterReadingRemote getMeterChangeAfter(MboRemote assetMeter, Date readingDate) throws RemoteException, MXException {
		PlusTMeterReadingRemote plusTMeterReading = null;
		String relationship = "METERREADING";
		// Only readings after the date whose plustref equals 'METER CHANGE' qualify, and ascending
		// order returns the earliest of them.
		String where = "readingdate > :1 and plustref = 'METER CHANGE'";
		SqlFormat sql = new SqlFormat(assetMeter, where);
		sql.setTimestamp(1, readingDate);
		MboSetRemote meterReadingSet = assetMeter.getMboSet(relationship);
		meterReadingSet.setWhere(sql.format());
		meterReadingSet.reset();
		meterReadingSet.setOrderBy("readingdate asc");
		
		if (!meterReadingSet.isEmpty()) {
			plusTMeterReading = (PlusTMeterReadingRemote) meterReadingSet.getMbo(0);
		}
	
		return plusTMeterReading;
	}

}
