package psdi.plust.app.plustvend.validation;

import java.rmi.RemoteException;

import psdi.plust.app.plustvend.PlusTVendorRemote;
import psdi.util.MXApplicationException;
import psdi.util.MXException;

/**
 * <p>This class performs PlusTValidator of an PlusTRawInterface's Company field</p>
 */
public class PlusTInvoiceRequiredValidator extends PlusTAbstractValidator
{
  /**
   * Creates a new PlusTValidator.
   * @throws MXApplicationException 
   */
  public PlusTInvoiceRequiredValidator() throws MXApplicationException
  {
    super("REQFIELD");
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
    // PlusTVendorValidator passes a null company, so this is the check that rejects a record with
    // no company.
    if (vendorMbo.isNull("company"))
    {
      // params is set only on the failing path, and it names "VENDOR" as the missing field.
      params = new Object[] {"VENDOR"};
          
      return false;
    }
    
    return true;
  }
}
