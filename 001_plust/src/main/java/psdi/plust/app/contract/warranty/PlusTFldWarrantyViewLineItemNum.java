package psdi.plust.app.contract.warranty;

import java.rmi.RemoteException;

import psdi.app.contract.warranty.FldWarrantyViewLineItemNum;
import psdi.mbo.MboConstants;
import psdi.mbo.MboRemote;
import psdi.mbo.MboValue;
import psdi.util.MXException;

/**
 * Line Label custom field
 */
public class PlusTFldWarrantyViewLineItemNum extends FldWarrantyViewLineItemNum {

	public PlusTFldWarrantyViewLineItemNum(MboValue mbv) throws MXException {
		super(mbv);
	}

	/**
	 * Extend the action method to keep the previous line description and to update
	 * the component and condition code fields in item warranty mode
	 */
	public void action() throws MXException, RemoteException {
		super.action();
		PlusTWarrantyViewRemote mbo = (PlusTWarrantyViewRemote) this.getMboValue().getMbo().getOwner();

		// In item warranty mode, set the description and long description back
		// to the values they had before the label was updated.
		if (mbo != null && mbo.isItemWarrantyMode()) {
			MboValue descVal = this.getMboValue("description");
			// Both previous values are read before the setValue calls below, so they hold the text
			// from before the label changed.
			String oldValue = descVal.getPreviousValue().asString();
			MboValue longDescVal = this.getMboValue("description_longdescription");
			String oldLongValue = longDescVal.getPreviousValue().asString();
			descVal.setValue(oldValue, 11L);
			longDescVal.setValue(oldLongValue, 11L);
			// When an item is set, the component is cleared and made read-only, and
			// the condition code follows the item's condition setting; it is read-only
			// when the item is not condition enabled.
			MboValue comp = this.getMboValue("plustcomp");
			MboValue condCode = this.getMboValue("conditioncode");
			boolean condEnabled = true;
			// condEnabled stays true when the label is null or ITEM has no row, so the READONLY flag on the
			// condition code is then cleared. Only ITEM's first row is read.
			if (!this.getMboValue().isNull()) {
				comp.setValueNull(MboConstants.NOACCESSCHECK);

				if (!comp.getMbo().getMboSet("ITEM").isEmpty()) {
					MboRemote item = comp.getMbo().getMboSet("ITEM").getMbo(0);
					condEnabled = item.getBoolean("conditionenabled");
					condCode.setFlag(MboConstants.REQUIRED, condEnabled);
				}
			} else {
				condCode.setFlag(MboConstants.REQUIRED, false);
			}
			comp.setFlag(MboConstants.READONLY, !this.getMboValue().isNull());
			condCode.setFlag(MboConstants.READONLY, !condEnabled);
		}
	}

}
