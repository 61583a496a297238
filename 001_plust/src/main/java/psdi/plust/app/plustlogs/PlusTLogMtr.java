package psdi.plust.app.plustlogs;

import java.rmi.RemoteException;

import psdi.mbo.Mbo;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSet;
import psdi.util.MXException;

/**
 * Meter recorded on a log (PLUSTLOGMTR): start, end and delta of one meter of the log's asset.
 */
public class PlusTLogMtr extends Mbo implements MboRemote {

	public PlusTLogMtr(MboSet ms) throws RemoteException {
		super(ms);
	}

	/**
	 * Under a log owner, the new meter row takes the log's logid, assetnum, siteid and orgid.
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
}
