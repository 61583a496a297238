package psdi.plust.app.plustvend.validation;

import java.rmi.RemoteException;

import psdi.mbo.MboValueData;
import psdi.plust.app.plustvend.PlusTVendorRemote;
import psdi.util.MXException;
import psdi.util.MXFormat;

/**
 * <p>This class performs PlusTValidator of an PlusTRawInterface's Quantity field</p>
 */
public class PlusTQuantityValidator extends PlusTAbstractValidator
{
  /**
   * Creates a new PlusTValidator.
   * @throws MXApplicationException 
   */
  public PlusTQuantityValidator() throws MXException
  {
    super("QUANTITY");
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
    // make sure quantity is at least 0.
    MboValueData quantity = vendorMbo.getMboValueData("quantity");
    
    // A null quantity fails instead of defaulting to 0.
    if (quantity.isNull())
      return false;
    else
    {
      try
      {
        // Text that cannot be parsed as a long throws MXException, and the record then fails.
        long quantityNum = MXFormat.stringToLong(vendorMbo.getString("quantity"));
      
        // Zero passes and negatives fail. For example, "0" gives true and "-1" gives false.
        return (quantityNum >= 0);
    }
    catch (MXException e)
    {
      return false;
    }
    }
  }
}
