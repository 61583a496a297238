/*
 * Sets the asset's current value, when this field is initialised, from its depreciation schedule
 * as of a reference date. That date is the server date, or a work order owner's report date or,
 * failing that, its actual start. Date-based schedules use the latest row dated on or before that
 * date. Meter-based schedules use the latest row whose meter life to date is at most the last
 * reading's. The PLUSTDEPSCHEDULE set is filtered and reordered for the lookup, and its where
 * clause and order are put back afterwards.
 */
package psdi.plust.app.asset;

import java.rmi.RemoteException;
import java.util.Date;

import psdi.mbo.Mbo;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.mbo.MboValue;
import psdi.mbo.MboValueAdapter;
import psdi.mbo.SqlFormat;
import psdi.server.MXServer;
import psdi.util.MXException;

public class PlusTFldCurrentValue extends MboValueAdapter {

	public PlusTFldCurrentValue(MboValue mbv) {
		super(mbv);
	}
	
	@Override
	public void initValue() throws MXException, RemoteException {
		MboValue mbv = this.getMboValue();
		Mbo mbo = mbv.getMbo();
		MboSetRemote depSchedSet = mbo.getMboSet("PLUSTDEPSCHEDULE");
		// Saved so the set can be left as it was found once the lookup is done.
		String where = depSchedSet.getWhere();
		String order = depSchedSet.getOrderBy();
		
		//when opened from a work order, value the asset as of the
		//work order's report date (or actual start) instead of now
		MboRemote owner = mbo.getOwner();
		Date depDate = MXServer.getMXServer().getDate();
		if(owner!=null && owner.getName().equalsIgnoreCase("WORKORDER"))
		{
			if(!owner.isNull("REPORTDATE"))
				depDate = owner.getDate("REPORTDATE");
			else if(!owner.isNull("ACTSTART"))
				depDate = owner.getDate("ACTSTART");
		}
		
		// Nothing is computed when there are no schedule rows or the asset owning the set is
		// marked for deletion.
		if(!depSchedSet.isEmpty() && !depSchedSet.getOwner().toBeDeleted())
		{
			String periodTypeValue = mbo.getTranslator().toInternalString("PLUSTDEPPERIODTYPE",mbo.getString("plustdepperiodtype"));
			double currentVal = -1;
			if (periodTypeValue != null && periodTypeValue.equalsIgnoreCase("DATE")) 
			{
				SqlFormat sql = new SqlFormat(mbo, "depreciationdate <= :1");
				sql.setTimestamp(1, depDate);
				depSchedSet.setWhere(sql.format());
				depSchedSet.reset();
				depSchedSet.setOrderBy("depreciationdate desc");
				// No row on or before the date means depreciation has not started, so the first
				// period's value before its depreciation is used; e.g. amount 100 plus remaining
				// value 900 gives 1000.
				if (depSchedSet.isEmpty())
				{
					depSchedSet.setWhere("periodnum = 1");
					depSchedSet.reset();
					currentVal = (depSchedSet.getMbo(0).getDouble("DEPRECIATIONAMT") + depSchedSet.getMbo(0).getDouble("CURRENTASSETVALUE"));
				} 
				else
				{
					currentVal = depSchedSet.getMbo(0).getDouble("CURRENTASSETVALUE");
				}
			}
			else 
			{
				// Named binds take this asset's own fields; only the reading date is bound by
				// position.
				SqlFormat sql = new SqlFormat(mbo, "assetnum=:assetnum and metername=:plustdepmeter and siteid=:siteid and readingdate <= :1");
				sql.setTimestamp(1, depDate);
				MboSetRemote lastReadingSet = mbo.getMboSet("$lastMeterReading","METERREADING",sql.format());
				lastReadingSet.reset();
				lastReadingSet.setOrderBy("readingdate desc");
				MboRemote lastReading = lastReadingSet.getMbo(0);

				double lifeToDate = 0;
				// Without a reading up to the date, the first PLUSTDEPASSETMETER row's life to
				// date is used; without that either, the method returns with the field and the
				// schedule set unchanged.
				if(lastReading==null)
				{
					//no reading yet, so fall back to the asset meter's life to date
					lastReading = mbo.getMboSet("PLUSTDEPASSETMETER").getMbo(0);
					if(lastReading == null) return;
					else lifeToDate = lastReading.getDouble("lifetodate");
				}
				else
					lifeToDate = lastReading.getDouble("plustltd");
				// The numeric life to date is joined into the clause as text.
				depSchedSet.setWhere("meterltd <= "+lifeToDate);
				depSchedSet.reset();
				depSchedSet.setOrderBy("meterltd desc");
				if (depSchedSet.isEmpty())
				{
					depSchedSet.setWhere("periodnum = 1");
					depSchedSet.reset();
					currentVal = (depSchedSet.getMbo(0).getDouble("DEPRECIATIONAMT") + depSchedSet.getMbo(0).getDouble("CURRENTASSETVALUE"));
				} 
				else
				{
					currentVal = depSchedSet.getMbo(0).getDouble("CURRENTASSETVALUE");
				}
			}

			mbo.setValue("PlusTCurrentValue", currentVal, 3L);
			// Restores the original filter and order so later reads of this relationship see the
			// schedule as before.
			depSchedSet.setWhere(where);
			depSchedSet.reset();
			depSchedSet.setOrderBy(order);
		}
	}	
}
