/*
 * Lookup domain for the related master PM of a master PM relation row. It validates against
 * MASTERPM by matching relpm to masterpmnum. The list offered depends on the row's actiontype.
 */
package psdi.plust.app.masterpm;

import java.rmi.RemoteException;

import psdi.mbo.MAXTableDomain;
import psdi.mbo.Mbo;
import psdi.mbo.MboSetRemote;
import psdi.mbo.MboValue;
import psdi.util.MXException;

public class PlusTFldMPMRelSecondaryMasterPM extends MAXTableDomain {

	public PlusTFldMPMRelSecondaryMasterPM(MboValue mbv) throws MXException {
		super(mbv);
		setRelationship("MASTERPM", "masterpmnum = :relpm");
		setLookupKeyMapInOrder(new String[] { "relpm" }, new String[] { "masterpmnum" });
	}

	public MboSetRemote getList() throws MXException, RemoteException {
		Mbo masterPMAction = getMboValue().getMbo();
		String actionType = null;
		if (!masterPMAction.isNull("actiontype")) {
			actionType = getTranslator().toInternalString("PLUSTPMREL", masterPMAction.getString("actiontype"), masterPMAction);
		}
		// For other action types, the row's own pmnum is left out of the list. With no action
		// type, or with ACTIVATE or INACTIVATE, every master PM is listed.
		if (actionType != null && !actionType.equalsIgnoreCase("ACTIVATE") && !actionType.equalsIgnoreCase("INACTIVATE"))
			setListCriteria("masterpmnum != :pmnum");
		else {
			// setting a dummy LISTCRITERIA for activate and inactivate
			// actionType
			// so that all master pms are populated in the list
			setListCriteria("1=1");
		}
		return super.getList();
	}
}
