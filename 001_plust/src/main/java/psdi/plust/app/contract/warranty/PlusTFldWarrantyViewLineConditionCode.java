package psdi.plust.app.contract.warranty;

import java.rmi.RemoteException;

import psdi.app.inventory.FldInvConditionCode;
import psdi.mbo.MboSetRemote;
import psdi.mbo.MboValue;
import psdi.util.MXException;

/**
 * Line CONDITIONCODE custom field
 */
public class PlusTFldWarrantyViewLineConditionCode extends FldInvConditionCode {

	public PlusTFldWarrantyViewLineConditionCode(MboValue mbv) throws MXException {
		super(mbv);
	}

	/**
	 * Overrides the getList method to add custom limiters
	 */
	public MboSetRemote getList() throws MXException, RemoteException {
		MboSetRemote plustcc = null;

		/** If the component is null return parent list */
		if (!getMboValue("plustcomp").isNull()) {
			// With a component set, the parent's list is bypassed and only condition codes whose
			// itemnum is null are offered.
			plustcc = super.getMboSet("itemnum is null");
		} else {
			plustcc = super.getList();
		}
		return plustcc;
	}

}
