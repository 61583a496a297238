package psdi.plust.app.plustvend.validation;

import java.rmi.RemoteException;

import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.mbo.SqlFormat;
import psdi.plust.app.plustvend.PlusTVendorRemote;
import psdi.util.MXApplicationException;
import psdi.util.MXException;
import psdi.util.MXFormat;

public class PlusTInventoryValidator extends PlusTAbstractValidator {

	public PlusTInventoryValidator() throws MXApplicationException {
		super("NEGATINVENT");
	}

	protected boolean getValidation(PlusTVendorRemote vendorMbo)
			throws MXException, RemoteException {
		MboRemote orgMbo = vendorMbo.getOwner();
		SqlFormat sqf = new SqlFormat(vendorMbo,"itemnum = :item and location = :location and siteid = :siteid and itemsetid = :1");
		sqf.setObject(1, "sets", "setid", orgMbo.getString("itemsetid"));
		// Requires inventory for this item, storeroom and site under the organization's item set.
		MboSetRemote inventorySet = orgMbo.getMboSet("$INVTRANS", "inventory", sqf.format());
		// if the inventory does not exist
		if (inventorySet.isEmpty())
			return false;
		
		MboRemote inventory = inventorySet.getMbo(0);
		MboSetRemote balances =  inventory.getMboSet("INVBALANCES");
		MboRemote item = inventory.getMboSet("ITEM").getMbo(0);
		// inventory  exists without balances
		if (balances.isEmpty())
			return false;
		// if we have bin and lot values, inventory balance must match all of them, for non-lot itemsignore  lot vaulue
		if (!vendorMbo.isNull("bin") && item.getString("lottype").equals(
						getTranslator().toExternalDefaultValue("LOTTYPE", "LOT", item)))
			balances.setWhere(new SqlFormat(vendorMbo, "binnum = :bin and lotnum = :lotnum").format());
		else if (!vendorMbo.isNull("bin"))
			balances.setWhere(new SqlFormat(vendorMbo, "binnum = :bin").format());
		else // if bin is not specified source is assumed to be a BIN-less storeroom
			balances.setWhere("binnum is null");
		
		// Requery so that the new where clause takes effect.
		balances.reset();

		// we have no matching inventory balance (maybe with some lot or bin number)
		if (balances.isEmpty())
			return false;		
		
		// CHECK quantity for balance if we are moving from positive balance (or taking out of null balance)
		if (!balances.getMbo(0).isNull("curbal") && balances.getMbo(0).getDouble("curbal") < MXFormat.stringToDouble(vendorMbo.getString("quantity")))
			return false;

		
		return true;
	}
}
