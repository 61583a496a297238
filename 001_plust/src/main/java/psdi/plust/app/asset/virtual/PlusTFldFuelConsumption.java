/*
 * Sets a fuel field to the total MATUSETRANS quantity for the row's assetnum and itemnum over a
 * window chosen by the attribute name. MTD covers 30 days back from midnight, YTD starts on
 * January 1 of the current year, and LTD includes everything up to now. The stored value is the
 * absolute value of the sum.
 */
package psdi.plust.app.asset.virtual;

import java.rmi.RemoteException;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.mbo.MboValue;
import psdi.mbo.MboValueAdapter;
import psdi.mbo.SqlFormat;
import psdi.server.MXServer;
import psdi.util.MXException;

public class PlusTFldFuelConsumption extends MboValueAdapter {
    public PlusTFldFuelConsumption(MboValue mboValue)
    {
        super(mboValue);
    }
    public void initValue()
            throws MXException, RemoteException
    {
        String attributeName = this.getMboValue().getAttributeName();
        MboRemote mboRemote = this.getMboValue().getMbo();
        String query = "assetnum = :assetnum and itemnum =:itemnum";
        // Server date used as the upper bound for every window.
        Date today = MXServer.getMXServer().getDate();
        Date calculatedDate = null;
        if (attributeName.equals("MTD")){
            query = query + " and actualdate <= :1 and actualdate >= :2 ";
            // The MTD start comes from a fresh calendar on the JVM clock, not from today. It moves
            // 30 days back, then sets hour, minute and second to zero; milliseconds are left
            // unchanged.
            GregorianCalendar gregorianCalendar = new GregorianCalendar();
            gregorianCalendar.add(Calendar.DATE,-30);
            gregorianCalendar.set(Calendar.HOUR_OF_DAY,0);
            gregorianCalendar.set(Calendar.MINUTE,0);
            gregorianCalendar.set(Calendar.SECOND,0);
            calculatedDate = gregorianCalendar.getTime();
        }else if (attributeName.equals("YTD")){
            query += " and actualdate <= :1 and actualdate >= :2 ";
            GregorianCalendar todayCal = new GregorianCalendar();
            todayCal.setTime(today);
            // Built from today's year alone, so the start is midnight on January 1 of that year.
            GregorianCalendar yearCal = new GregorianCalendar(todayCal.get(Calendar.YEAR),Calendar.JANUARY,1);
            calculatedDate = yearCal.getTime();
        }else if (attributeName.equals("LTD")){
            query = query + " and actualdate <= :1 ";
        }
        SqlFormat sqf = new SqlFormat(mboRemote, query);
        sqf.setTimestamp(1,today);
        // Only MTD and YTD have a lower bound; LTD leaves calculatedDate null and never binds :2.
        if (calculatedDate != null){
            sqf.setTimestamp(2, calculatedDate);
        }
        // The set name includes the attribute, so MTD, YTD and LTD each get their own set on the
        // row.
        MboSetRemote mboSetRemote = mboRemote.getMboSet("$"+attributeName,"MATUSETRANS",sqf.format());
        double quantity = 0;
        for (int i = 0;i < mboSetRemote.count();i++){
            quantity += mboSetRemote.getMbo(i).getDouble("quantity");
        }
        // Stored as a magnitude. For example, quantities of -20 and -15 sum to -35, and 35 is
        // stored.
        getMboValue().setValue(Math.abs(quantity), 3L);
    }
}
