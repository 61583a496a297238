/*
 * Fills a non-persistent consumption total for an asset meter by summing the delta of its meter
 * readings. The attribute name picks the window: the last 30 days for PLUSTMTD, the calendar year
 * to date for PLUSTYTD, and every reading up to now for PLUSTLTD. The total is recomputed each
 * time the value is initialized.
 */
package psdi.plust.app.asset;

import java.rmi.RemoteException;
import java.util.Date;
import java.util.GregorianCalendar;

import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.mbo.MboValue;
import psdi.mbo.MboValueAdapter;
import psdi.mbo.SqlFormat;
import psdi.server.MXServer;
import psdi.util.MXException;

public class PlusTFldNPConsumption extends MboValueAdapter {

	public PlusTFldNPConsumption(MboValue mboValue) {
		super(mboValue);
	}

	public void initValue() throws MXException, RemoteException {

		String attributeName = getMboValue().getAttributeName();
		MboRemote mboRemote = getMboValue().getMbo();
		String query = "assetnum = :assetnum and metername =:metername /*and (plustitem is not null or plustcommodity is not null)*/";

		Date today = MXServer.getMXServer().getDate();
		Date calculatedDate = null;

		if (attributeName.equals("PLUSTMTD")) {
			query = query + " and readingdate <= :1 and readingdate >= :2 ";
			// The 30-day start comes from the local clock, moved back 30 days and set to hour,
			// minute and second 0. For example, a run at 15:20 on the 31st of a 31-day month
			// starts at 00:00 on the 1st.
			GregorianCalendar gregorianCalendar = new GregorianCalendar();
			gregorianCalendar.add(GregorianCalendar.DAY_OF_MONTH, -30);
			gregorianCalendar.set(GregorianCalendar.HOUR_OF_DAY, 0);
			gregorianCalendar.set(GregorianCalendar.MINUTE, 0);
			gregorianCalendar.set(GregorianCalendar.SECOND, 0);
			calculatedDate = gregorianCalendar.getTime();
		} else if (attributeName.equals("PLUSTYTD")) {
			query = query + " and readingdate <= :1 and readingdate >= :2 ";
			GregorianCalendar todayCal = new GregorianCalendar();
			todayCal.setTime(today);
			// A calendar built from the year, January and day 1 gives midnight on 1 January of the
			// server date's year.
			GregorianCalendar yearCal = new GregorianCalendar(todayCal
					.get(GregorianCalendar.YEAR), GregorianCalendar.JANUARY, 1);
			calculatedDate = yearCal.getTime();
		} else if (attributeName.equals("PLUSTLTD")) {
			query = query + " and readingdate <= :1 ";
		}

		SqlFormat sqf = new SqlFormat(mboRemote, query);

		sqf.setTimestamp(1, today);

		// :2 is bound only when a window start was computed, so the PLUSTLTD query, which has no
		// :2, gets none.
		if (calculatedDate != null) {
			sqf.setTimestamp(2, calculatedDate);
		}

		// The relationship name is $ plus the attribute name, so each total gets its own set.
		MboSetRemote mboSetRemote = mboRemote.getMboSet(new StringBuffer().append("$")
				.append(attributeName).toString(), "METERREADING", sqf
				.format());
		double rdgValue = 0.0;
		for (int i = 0; i < mboSetRemote.count(); i++) {
			rdgValue += mboSetRemote.getMbo(i).getDouble("delta");
		}
		// With no readings the total stays 0; 3L sets it without validation or access check.
		getMboValue().setValue(rdgValue, 3L);

	}

}
