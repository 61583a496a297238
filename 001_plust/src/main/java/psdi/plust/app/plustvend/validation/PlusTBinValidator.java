/*
 * Checks an imported bin. The item must be stocked at the record's storeroom and site under the
 * owning organization's item set, and that inventory must have a balance in the given bin; a
 * record with no bin passes.
 */
package psdi.plust.app.plustvend.validation;

import java.rmi.RemoteException;

import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.mbo.SqlFormat;
import psdi.plust.app.plustvend.PlusTVendorRemote;
import psdi.util.MXException;

public class PlusTBinValidator extends PlusTAbstractValidator
{

	public PlusTBinValidator() throws MXException
	{
		super("BIN");
	}
	
	protected boolean getValidation(PlusTVendorRemote vendorMbo) 
			throws MXException, RemoteException
	{
		boolean ret = true;
		
		if(!vendorMbo.isNull("bin"))
		{
			MboRemote orgMbo = vendorMbo.getOwner();
			
			if (orgMbo == null)
				ret = false; // should never happen
			
			SqlFormat sqf = null;
			
			sqf = new SqlFormat(vendorMbo,"itemnum = :item and itemsetid = :1 and siteid = :siteid and location = :location");
			// Binds the organization's item set id to :1, formatted as the setid attribute of
			// sets.
			sqf.setObject(1, "sets", "setid", orgMbo.getString("itemsetid"));
			MboSetRemote invSet = vendorMbo.getMboSet("$INVENTORY","INVENTORY",sqf.format());
			
			if (invSet.isEmpty())
				ret = false;
			else
			{
				MboRemote inv = invSet.getMbo(0);
				MboSetRemote invBal = inv.getMboSet("INVBALANCES");
				
				if (invBal.isEmpty())
					ret = false;
				// Narrows the inventory's balances to the imported bin; reset requeries before the
				// emptiness check.
				invBal.setWhere(new SqlFormat(vendorMbo, "binnum = :bin").format());
				invBal.reset();
				if (invBal.isEmpty())
					ret = false;
			}
			
		}
	
		
		return ret;
	}
}
