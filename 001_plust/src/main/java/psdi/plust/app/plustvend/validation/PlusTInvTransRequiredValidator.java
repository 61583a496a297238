/*
 * Checks that an inventory transaction record has its required fields. It stops at the first
 * missing one and puts that field's label in params for the REQFIELD message.
 */
package psdi.plust.app.plustvend.validation;

import java.rmi.RemoteException;

import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.plust.app.plustvend.PlusTVendorRemote;
import psdi.util.MXApplicationException;
import psdi.util.MXException;

public class PlusTInvTransRequiredValidator extends PlusTAbstractValidator {

	public PlusTInvTransRequiredValidator() throws MXApplicationException {
		super("REQFIELD");
	}

	protected boolean getValidation(PlusTVendorRemote vendorMbo) throws MXException,
			RemoteException {
		// checked in order: "ORGANIZATION", "ITEM", "STOREROOM", "ASSET or GLACCOUNT", "BIN", "LOT"

		// get the owning organization
		MboRemote organization = vendorMbo.getOwner();
		if (organization == null)
		{
			// The label in params names the missing field in the message, for example STOREROOM
			// for an empty location.
			params = new Object[]{"ORGANIZATION"};
			return false;
		}
		// check if we have required fields:
		if (vendorMbo.isNull("item"))
		{
			params = new Object[]{"ITEM"};
			return false;
		}
		if (vendorMbo.isNull("location"))
		{
			params = new Object[]{"STOREROOM"};
			return false;
		}
		
		// Either an asset or a GL account is enough; only both empty fails.
		if (vendorMbo.isNull("assetnum") && vendorMbo.isNull("glaccount"))
		{
			params = new Object[]{"ASSET or GLACCOUNT"};
			return false;
		}
		// Bin and lot become required only when the record's item has the LOT lot type; if no item
		// row is found, this check is skipped.
		MboSetRemote items = vendorMbo.getMboSet("ITEM");
		if (!items.isEmpty()){
			MboRemote item = items.getMbo(0);
			if (item.getString("lottype").equals(
					getTranslator().toExternalDefaultValue("LOTTYPE", "LOT", item)))
			{
				if (vendorMbo.isNull("bin"))
				{
					params = new Object[]{"BIN"};
					return false;
				}
				if (vendorMbo.isNull("lotnum"))
				{
					params = new Object[]{"LOT"};
					return false;
				}
			}
		}
		return true;
	}

}
