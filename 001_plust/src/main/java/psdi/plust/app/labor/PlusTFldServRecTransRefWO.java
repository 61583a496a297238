package psdi.plust.app.labor;

import java.rmi.RemoteException;

import psdi.app.labor.FldServRecTransRefWO;
import psdi.mbo.MboConstants;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.mbo.MboValue;
import psdi.util.MXException;

/**
 * Load istask value from WO to ServRecTrans mbo
 */
public class PlusTFldServRecTransRefWO extends FldServRecTransRefWO {

	/**
	 * Constructor
	 *
	 * @param mbv
	 * @throws MXException
	 * @throws RemoteException
	 */
	public PlusTFldServRecTransRefWO(MboValue mbv) throws MXException, RemoteException {
		super(mbv);
	}

	/**
	 * When the field has an action, this action method will be called during validation.
	 *
	 */
	public void action() throws MXException, RemoteException {

		super.action();

		MboRemote servrectrans = getMboValue().getMbo();

		// Ad hoc $workorder relationship, matched on this record's siteid and refwo.
		MboSetRemote wos = servrectrans.getMboSet("$workorder",
												  "WORKORDER",
												  "siteid = :siteid and wonum = :refwo");
		if (wos != null)
			wos.reset();

		// No matching work order leaves enteredastask unchanged.
		if (wos != null && wos.count() > 0) {

			MboRemote wo = wos.moveFirst();

			servrectrans.setValue("enteredastask",
								  wo.getBoolean("istask"),
								  MboConstants.NOACCESSCHECK);
		}
	}
}
