/*
 * Builds the check list for inventory transaction records, with operation type INVENTORY; execute
 * in the base class runs these 16 validators in the order they are added.
 */
package psdi.plust.app.plustvend.validation;

import java.rmi.RemoteException;

import psdi.plust.app.plustvend.PlusTVendorRemote;
import psdi.util.MXException;

public class PlusTInventoryTransReconcile extends PlusTAbstractReconcile {

	public PlusTInventoryTransReconcile(PlusTVendorRemote vendorMbo) throws RemoteException, MXException {
		super(vendorMbo, "INVENTORY");
		this.add(new PlusTFinancialValidator());
		// Runs before the checks that read item, location, bin and lot, so an empty field fails
		// with REQFIELD first.
		this.add(new PlusTInvTransRequiredValidator());
		this.add(new PlusTGLAccountValidator());
		this.add(new PlusTSiteValidator());
		this.add(new PlusTStoreroomValidator());
		this.add(new PlusTItemValidator());
		this.add(new PlusTQuantityValidator());
		this.add(new PlusTUnitCostValidator());
		this.add(new PlusTTransDateValidator());
		// Rewrites assetnum to the aliased asset number for every validator after it.
		this.add(new PlusTAssetValidator());
		this.add(new PlusTItemNotRotatingValidator());
		this.add(new PlusTItemStoreValidator());
		this.add(new PlusTBinValidator());
		this.add(new PlusTLotValidator());
		this.add(new PlusTLotExpiredValidator());
		this.add(new PlusTInventoryValidator());		
	}

}
