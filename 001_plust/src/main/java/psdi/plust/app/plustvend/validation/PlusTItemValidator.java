package psdi.plust.app.plustvend.validation;

import java.rmi.RemoteException;

import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.mbo.SqlFormat;
import psdi.plust.app.plustvend.PlusTVendorRemote;
import psdi.util.MXException;

public class PlusTItemValidator extends PlusTAbstractValidator
{
  /**
   * Creates a new PlusTValidator.
   * @throws MXApplicationException 
   */
  public PlusTItemValidator() throws MXException
  {
    super("ITEM");
  }
  
  /**
   * Gets the actual validation for a given value and its map.
   * 
   * @param vendorMbo the MBO attempting to update 
   * @return true if the value specified is currently valid, false otherwise
   * @exception MXException thrown by AppService
   * @exception RemoteException EJB remote exception
   */
	public boolean getValidation(PlusTVendorRemote vendorMbo)throws MXException, RemoteException
  {
    // A null item passes, and only a non-null item is looked up.
    if (vendorMbo.isNull("item"))
      return true;

    // Without an owner there is no itemsetid to scope the lookup, so the record fails.
    MboRemote orgMbo = vendorMbo.getOwner();
    
    if (orgMbo == null)
      return false;

    SqlFormat sqf = new SqlFormat(vendorMbo, "itemnum = :item and itemsetid = :1");
    
    sqf.setObject(1, "sets", "setid", orgMbo.getString("itemsetid"));

    // The item number must exist within the owner's item set, or the record fails.
    MboSetRemote itemSet = vendorMbo.getMboSet("$ITEM", "ITEM", sqf.format());

    if (itemSet.isEmpty())
      return false;
      
    return true;
  }
}
