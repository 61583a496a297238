package psdi.plust.app.labor;

import java.rmi.RemoteException;

import psdi.app.labor.FldServRecTransPoLinenum;
import psdi.app.labor.ServRecTrans;
import psdi.mbo.MboConstants;
import psdi.mbo.MboRemote;
import psdi.mbo.MboValue;
import psdi.util.MXException;

/**
 * Copies the PLUS-T fields from the PO line when the PO line number is entered.
 */
public class PlusTFldServRecTransPoLinenum extends FldServRecTransPoLinenum {

	/**
	 * Constructor
	 *
	 * @param mbv
	 * @throws MXException
	 * @throws RemoteException
	 */
	public PlusTFldServRecTransPoLinenum(MboValue mbv) throws MXException, RemoteException {
		super(mbv);
	}

	/**
	 * When the field has an action, this action method will be called during validation.
	 *
	 */
	public void action() throws MXException, RemoteException {

		super.action();

		// A cleared PO line number copies nothing, so earlier PLUS-T values stay.
		if (!getMboValue().isNull()) {

			ServRecTrans mbo = (ServRecTrans) getMboValue().getMbo();
			MboRemote pol = mbo.getPOLine();
			// The PO line already held may be for an earlier line number; refetch when it does not
			// match the value just entered.
			if (!pol.getString("polinenum").equals(getMboValue().getString()))
				pol = mbo.refetchPOLine();

			// Copy fields from the PO Line
			mbo.setValue("plustcomp", pol.getString("plustcomp"), 11L);
			mbo.setValue("plustpos", pol.getString("plustpos"), 11L);
			mbo.setValue("plustreason", pol.getString("plustreason"), MboConstants.NOACCESSCHECK);
			mbo.setValue("plustaccomp", pol.getString("plustaccomp"), MboConstants.NOACCESSCHECK);
			mbo.setValue("plustfailure", pol.getString("plustfailure"), MboConstants.NOACCESSCHECK);
		}

	}

}
