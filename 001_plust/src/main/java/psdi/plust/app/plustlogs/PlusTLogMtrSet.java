package psdi.plust.app.plustlogs;

import java.rmi.RemoteException;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Vector;

import psdi.mbo.Mbo;
import psdi.mbo.MboRemote;
import psdi.mbo.MboServerInterface;
import psdi.mbo.MboSet;
import psdi.mbo.SqlFormat;
import psdi.plust.app.asset.PlusTMtrImpSetRemote;
import psdi.server.MXServer;
import psdi.util.MXException;

/**
 * Set of log meters (PLUSTLOGMTR). The selected meters are staged as PLUSTMTRIMP readings with
 * the log as their reference, and the import outcome is copied back onto them.
 */
public class PlusTLogMtrSet extends MboSet implements PlusTLogMtrSetRemote {

	/**
	 * Import set made by the last export; null until exportToMtrImpFormat runs.
	 */
	private PlusTMtrImpSetRemote impMtrSet = null;
	/**
	 * Log id of each staged reading, keyed by its plustmtrimpid.
	 */
	private HashMap logIds = new HashMap();
	/**
	 * Unique id of the log meter each staged reading came from, keyed by its plustmtrimpid.
	 */
	private HashMap logMtrIds = new HashMap();

	public PlusTLogMtrSet(MboServerInterface ms) throws RemoteException {
		super(ms);
	}

	protected Mbo getMboInstance(MboSet ms) throws MXException, RemoteException {
		return new PlusTLogMtr(ms);
	}

	/**
	 * Rows are matched to the selection by unique id, so the selection may be taken before this
	 * set is reordered and reset. Each staged reading gets the log meter's asset, meter, site and
	 * org, its reading date as text yyyy/MM/dd HH:mm:ss, its delta (DELTA meters) or end reading
	 * (other meters), the asset meter's item and commodity, and LOG as the reason.
	 */
	public PlusTMtrImpSetRemote exportToMtrImpFormat(Vector selectedLogMtrs) throws MXException, RemoteException {
		HashSet selected = new HashSet();
		for (Iterator it = selectedLogMtrs.iterator(); it.hasNext();)
			selected.add(new Long(((MboRemote) it.next()).getUniqueIDValue()));

		logIds.clear();
		logMtrIds.clear();
		impMtrSet = (PlusTMtrImpSetRemote) MXServer.getMXServer().getMboSet("PLUSTMTRIMP", getUserInfo());
		// Starts empty, so the import handles only the rows staged here.
		impMtrSet.setWhere("1=2");
		impMtrSet.reset();

		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
		for (MboRemote logMtr = moveFirst(); logMtr != null; logMtr = moveNext()) {
			if (!selected.contains(new Long(logMtr.getUniqueIDValue())))
				continue;
			SqlFormat sqf = new SqlFormat(logMtr, "assetnum = :assetnum and metername = :metername and siteid = :siteid");
			MboRemote assetMeter = logMtr.getMboSet("$plustexpassetmeter", "ASSETMETER", sqf.format()).getMbo(0);
			boolean isDelta = assetMeter != null
					&& "DELTA".equalsIgnoreCase(getTranslator().toInternalString("READINGTYPE", assetMeter.getString("readingtype")));
			String readingAttr = isDelta ? "meterdelta" : "meterend";

			MboRemote impReading = impMtrSet.add();
			impReading.setValue("assetnum", logMtr.getString("assetnum"), 11L);
			impReading.setValue("metername", logMtr.getString("metername"), 11L);
			impReading.setValue("siteid", logMtr.getString("siteid"), 11L);
			impReading.setValue("orgid", logMtr.getString("orgid"), 11L);
			if (!logMtr.isNull("readingdate"))
				impReading.setValue("meterreadingdate", dateFormat.format(logMtr.getDate("readingdate")), 11L);
			if (!logMtr.isNull(readingAttr))
				impReading.setValue("reading", logMtr.getDouble(readingAttr), 11L);
			if (assetMeter != null) {
				impReading.setValue("meteritem", assetMeter.getString("plustitem"), 11L);
				impReading.setValue("metercommodity", assetMeter.getString("plustcommodity"), 11L);
			}
			impReading.setValue("meterreason", getTranslator().toExternalDefaultValue("PLUSTMTRS", "LOG", logMtr), 11L);

			String impId = impReading.getString("plustmtrimpid");
			logIds.put(impId, logMtr.getString("logid"));
			logMtrIds.put(impId, new Long(logMtr.getUniqueIDValue()));
		}
		return impMtrSet;
	}

	public String getLogId(String plustmtrimpid) throws MXException, RemoteException {
		return (String) logIds.get(plustmtrimpid);
	}

	/**
	 * Sets imported, failurereason and failuredescription of each exported log meter from its
	 * staged reading, then saves this set. Does nothing before an export.
	 */
	public void updateLogMeters() throws MXException, RemoteException {
		if (impMtrSet == null)
			return;
		MboRemote impReading;
		for (int i = 0; (impReading = impMtrSet.getMbo(i)) != null; i++) {
			Long logMtrId = (Long) logMtrIds.get(impReading.getString("plustmtrimpid"));
			if (logMtrId == null)
				continue;
			MboRemote logMtr;
			for (int j = 0; (logMtr = getMbo(j)) != null; j++) {
				if (logMtr.getUniqueIDValue() == logMtrId.longValue()) {
					logMtr.setValue("imported", impReading.getBoolean("imported"), 11L);
					logMtr.setValue("failurereason", impReading.getString("failurereason"), 11L);
					logMtr.setValue("failuredescription", impReading.getString("failuredescription"), 11L);
					break;
				}
			}
		}
		save();
	}
}
