/*
 * Builds the quick PM table's set from the parent bean's work order: PMs on its site for its
 * asset, or for any asset under it in assetancestor when plustqpmchildren is set, that have
 * started, have not stopped, are below their maximum count, are active and have no plustpmhist row
 * for this work order.
 */
package psdi.plust.webclient.beans.plustwo;

import java.rmi.RemoteException;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.mbo.SqlFormat;
import psdi.server.MXServer;
import psdi.util.MXException;
import psdi.webclient.system.beans.DataBean;

public class PlusTQuickPMTableBean extends DataBean {

    protected MboSetRemote getMboSetRemote() throws MXException, RemoteException {

        MboRemote wo = parent.getMbo();
        MboSetRemote set = null;

        if (wo == null) {
            // With no work order, the 1 = 2 condition yields an empty set so the table still has a
            // set to show.
            set = app.getAppBean().getMbo().getMboSet("$quick_pms_null", "PM", "1 = 2");
        } else {

            boolean includeChildren = wo.getBoolean("plustqpmchildren");
            Calendar c = Calendar.getInstance(Locale.getDefault());

            c.setTime(MXServer.getMXServer().getDate());

            // Clearing the time fields moves the server date to the start of its day, so 14:35:12
            // becomes 00:00:00 and start and stop dates are compared with midnight.
            c.clear(Calendar.HOUR_OF_DAY);
            c.clear(Calendar.MINUTE);
            c.clear(Calendar.HOUR);
            c.clear(Calendar.AM_PM);
            c.clear(Calendar.SECOND);
            c.clear(Calendar.MILLISECOND);

            Date today = c.getTime();

            String whereClause = "siteid = :siteid and pluststartdate <= :1 and (pluststopdate >= :1 or pluststopdate is null) and (plustmaxcount > pmcounter or plustmaxcount is null) and status = :2 and pmuid not in (select pmuid from plustpmhist where wonum = :wonum and siteid = :siteid)";

            if (includeChildren) {
                whereClause = "assetnum in (select assetnum from assetancestor where ancestor = :assetnum) and " + whereClause;
            } else {
                whereClause = "assetnum = :assetnum and " + whereClause;
            }

            SqlFormat sqf = new SqlFormat(wo, whereClause);

            // Both :1 markers take today's date and :2 takes the external value for ACTIVE in the
            // PM status domain; :siteid, :wonum and :assetnum come from the work order.
            sqf.setDate(1, today);
            sqf.setObject(2, "PM", "STATUS", MXServer.getMXServer().getMaximoDD().getTranslator().toExternalDefaultValue("PMSTATUS", "ACTIVE", wo));

            set = wo.getMboSet("$quick_pms", "PM", sqf.format());
        }

        structureChangedEvent(this);
        fireChildChangedEvent();
        sessionContext.queueRefreshEvent();

        return set;
    }

}
