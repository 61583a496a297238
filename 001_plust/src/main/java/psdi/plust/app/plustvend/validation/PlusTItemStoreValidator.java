package psdi.plust.app.plustvend.validation;

import java.rmi.RemoteException;

import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.mbo.SqlFormat;
import psdi.plust.app.plustvend.PlusTVendorRemote;
import psdi.util.MXException;

public class PlusTItemStoreValidator extends PlusTAbstractValidator
{
  /**
   * Creates a new PlusTValidator.
   * @throws MXApplicationException 
   */
  public PlusTItemStoreValidator() throws MXException
  {
    super("ITEMSTORE");
  }
  
  /**
   * Gets the actual validation for a given value and its map.
   * 
   * @param vendorMbo the MBO attempting to update 
   * @return true if the value specified is currently valid, false otherwise
   * @exception MXException thrown by AppService
   * @exception RemoteException EJB remote exception
   */
  protected boolean getValidation(PlusTVendorRemote vendorMbo)throws MXException, RemoteException
  {
    // No location means no storeroom stock to check, so the record passes.
    if (vendorMbo.isNull("location"))
      return true;

    // The item set comes from the owner, so a record with no owner cannot be matched and fails.
    MboRemote orgMbo = vendorMbo.getOwner();
    
    if (orgMbo == null)
      return false;

    // Passes only if an INVENTORY row matches location, item, the owner's item set and siteid.
    SqlFormat sqf = new SqlFormat(vendorMbo, "location = :location and itemnum = :item and itemsetid = :1 and siteid = :siteid");
    
    sqf.setObject(1, "item", "itemsetid", orgMbo.getString("itemsetid"));

    MboSetRemote inventorySet = vendorMbo.getMboSet("$INVENTORY", "INVENTORY", sqf.format());
     
    if (inventorySet.isEmpty())
      return false;
      
    return true;
  }
}
