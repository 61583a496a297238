package psdi.plust.app.plustlogs;

import java.rmi.RemoteException;

import psdi.mbo.Mbo;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSet;
import psdi.mbo.MboSetRemote;
import psdi.util.MXException;

/**
 * Trip entry of a log (PLUSTLOGENTRY). A driver change queues the entry on its log for
 * qualification evaluation, and saving the entry runs the queued evaluations.
 */
public class PlusTLogEntry extends Mbo implements MboRemote {

	public PlusTLogEntry(MboSet ms) throws RemoteException {
		super(ms);
	}

	/**
	 * Under a log owner, the new entry takes the log's logid, assetnum, siteid and orgid.
	 */
	public void add() throws MXException, RemoteException {
		super.add();
		MboRemote owner = getOwner();
		if (owner != null && owner.isBasedOn("PLUSTLOGS")) {
			setValue("logid", owner.getString("logid"), 11L);
			setValue("assetnum", owner.getString("assetnum"), 11L);
			setValue("siteid", owner.getString("siteid"), 11L);
			setValue("orgid", owner.getString("orgid"), 11L);
		}
	}

	/**
	 * Only logid and assetnum follow changes from the owner; other keys are ignored.
	 */
	public void propagateKeyValue(String keyName, String keyValue) throws MXException, RemoteException {
		if (keyName.equalsIgnoreCase("logid") || keyName.equalsIgnoreCase("assetnum"))
			setValue(keyName, keyValue, 11L);
	}

	/**
	 * The log the entry belongs to: the owner when the entry is read under its log, else the log
	 * with the entry's logid, assetnum and siteid. Null when there is none.
	 */
	public PlusTLogsRemote getParentLog() throws MXException, RemoteException {
		MboRemote owner = getOwner();
		if (owner instanceof PlusTLogsRemote)
			return (PlusTLogsRemote) owner;
		MboSetRemote logSet = getMboSet("$parentlog", "PLUSTLOGS", "logid = :logid and assetnum = :assetnum and siteid = :siteid");
		return (PlusTLogsRemote) logSet.getMbo(0);
	}

	/**
	 * After the base save, the parent log evaluates the entries queued for qualification.
	 */
	protected void save() throws MXException, RemoteException {
		super.save();
		PlusTLogsRemote log = getParentLog();
		if (log != null)
			log.evaluateQualLogs();
	}
}
