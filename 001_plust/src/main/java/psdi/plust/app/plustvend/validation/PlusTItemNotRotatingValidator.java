package psdi.plust.app.plustvend.validation;

import java.rmi.RemoteException;

import psdi.mbo.MboSetRemote;
import psdi.plust.app.plustvend.PlusTVendorRemote;
import psdi.util.MXApplicationException;
import psdi.util.MXException;

public class PlusTItemNotRotatingValidator extends PlusTAbstractValidator
{
  /**
   * Creates a new PlusTValidator.
   * @throws MXApplicationException 
   */
  public PlusTItemNotRotatingValidator() throws MXApplicationException
  {
    super("ITEMNOTROT");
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
    // A null item passes, because there is nothing to check.
    if (!vendorMbo.isNull("item"))
    {
      MboSetRemote itemSet = vendorMbo.getMboSet("ITEM");
      
      // An item with no ITEM row also passes. Only the first row's rotating flag is read, and a
      // rotating item fails.
      if (!itemSet.isEmpty() && itemSet.getMbo(0).getBoolean("rotating"))
        return false;
    }
    
    return true;
  }
}
