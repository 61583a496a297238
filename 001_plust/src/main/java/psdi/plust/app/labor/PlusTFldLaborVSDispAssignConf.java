package psdi.plust.app.labor;

import java.rmi.RemoteException;

import psdi.mbo.MboRemote;
import psdi.mbo.MboValue;
import psdi.mbo.MboValueAdapter;
import psdi.plust.app.plustvs.PlusTVSRemote;
import psdi.util.MXException;

public class PlusTFldLaborVSDispAssignConf extends MboValueAdapter {

	public PlusTFldLaborVSDispAssignConf (MboValue mbv) {
		super(mbv);
	}

	/**
	 * Perform initValue processing in this init method:
	 *
	 * The number of dispatch conflicts stored in the VS is calculated for this laborcode
	 */
	public void initValue () throws MXException, RemoteException {
		super.initValue();

		// Chain is this record, then its labor owner, then that owner's owner; a missing link or a
		// non-PLUSTVS top leaves the value from super.initValue.
		MboRemote labor = getMboValue().getMbo().getOwner();

		if (labor == null)
			return;

		MboRemote owner = labor.getOwner();

		if(owner != null && owner.isBasedOn("PLUSTVS")){
			PlusTVSRemote vs = (PlusTVSRemote) owner;
			// Count of dispatch conflicts for this row's laborcode.
			getMboValue().setValue(vs.getDispAssignConflicts(getMboValue("laborcode").getString()).count());
		}
	}
}
