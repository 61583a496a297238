/*
 * Validates a contract line's labor coverage percentage, using a looser check when the owning
 * warranty view is in asset or item warranty mode.
 */
package psdi.plust.app.contract.warranty;

import java.rmi.RemoteException;

import psdi.app.contract.warranty.FldWarrantyViewLinePctLaborCover;
import psdi.mbo.MboRemote;
import psdi.mbo.MboValue;
import psdi.util.MXApplicationException;
import psdi.util.MXException;

/**
 * Line PCTLABORCOVER custom field
 */
public class PlusTFldWarrantyViewLinePctLaborCover extends FldWarrantyViewLinePctLaborCover {

	public PlusTFldWarrantyViewLinePctLaborCover(MboValue mbv) throws MXException {
		super(mbv);

	}

	/**
	 * Custom validation method overridden for asset and item warranty mode
	 */
	public void validate() throws MXException, RemoteException {
		MboRemote mbo = this.getMboValue().getMbo();
		MboRemote owner = mbo.getOwner();
		// The cast relies on the isBasedOn check; with no owner, or an owner of another type, the
		// inherited validation runs instead.
		if (owner != null && owner.isBasedOn("WARRANTYVIEW") && (((PlusTWarrantyView) owner).isAssetWarrantyMode()
				|| ((PlusTWarrantyView) owner).isItemWarrantyMode())) {

			double val = this.getMboValue().getDouble();
			// Only negative values fail in these modes, so 150 passes while -5 is rejected.
			if (val < 0.0) {
				throw new MXApplicationException("system", "mustbepositive", new String[] { this.getMboValue().getColumnTitle() });
			}
		} else {
			super.validate();
		}

	}

}
