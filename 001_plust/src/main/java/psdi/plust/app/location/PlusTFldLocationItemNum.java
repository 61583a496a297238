package psdi.plust.app.location;

import java.rmi.RemoteException;

import psdi.app.location.FldLocationItemNum;
import psdi.mbo.MboConstants;
import psdi.mbo.MboRemote;
import psdi.mbo.MboValue;
import psdi.util.MXException;

public class PlusTFldLocationItemNum extends FldLocationItemNum {
	/**
	 * Constructor for the psdi.plust.app.location.PlusTFldLocationItemNum object
	 * 
	 * @param mbv
	 *            the item number MboValue
	 * @exception MXException
	 * @exception RemoteException
	 */
	public PlusTFldLocationItemNum(MboValue mbv) throws MXException, RemoteException {
		super(mbv);
	}

	/**
	 * Overridden Action
	 * 
	 * @exception MXException
	 * @exception RemoteException
	 */
	public void action() throws MXException, RemoteException {
		super.action();

		// A cleared item number leaves plustcomp on the location as it was; only a non-null item
		// number triggers the copy.
		if (!getMboValue().isNull()) {
			// copy the component field from the selected item to the location
			MboRemote location = getMboValue().getMbo();
			// The first row of this field's related set is taken as the selected item.
			MboRemote itemMbo = getMboSet().getMbo(0);
			// NOACCESSCHECK lets the copy go through even when plustcomp is read-only for the
			// user.
			location.setValue("plustcomp", itemMbo.getString("plustcomp"), MboConstants.NOACCESSCHECK);

		}
	}

}
