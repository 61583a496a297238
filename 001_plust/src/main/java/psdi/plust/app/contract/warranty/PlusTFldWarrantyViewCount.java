package psdi.plust.app.contract.warranty;

import java.rmi.RemoteException;

import psdi.mbo.MboValue;
import psdi.mbo.MboValueAdapter;
import psdi.util.MXException;

/**
 * Custom field object for COUNT attribute
 * <p>
 * Calls function which articulates results to appropriate fields
 */

public class PlusTFldWarrantyViewCount extends MboValueAdapter {

	public PlusTFldWarrantyViewCount(MboValue mbv) {
		super(mbv);
	}

	/**
	 * initValue is overridden to calculate the contract non-persistent fields.
	 */
	public void initValue() throws MXException, RemoteException {
		super.initValue();
		PlusTWarrantyViewRemote mbo = (PlusTWarrantyViewRemote) this.getMboValue().getMbo();
		// Runs after the parent's initValue each time COUNT is initialized, so the contract's
		// non-persistent fields are recalculated whenever this field is loaded.
		mbo.calculateContractNPFields();
	}

}
