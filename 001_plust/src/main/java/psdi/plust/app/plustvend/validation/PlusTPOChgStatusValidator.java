package psdi.plust.app.plustvend.validation;

import java.rmi.RemoteException;

import psdi.plust.app.plustvend.PlusTVendorRemote;
import psdi.util.MXApplicationException;
import psdi.util.MXException;

public class PlusTPOChgStatusValidator extends PlusTAbstractValidator
{
  /**
   * Creates a new PlusTValidator.
   * @throws MXApplicationException 
   */
  public PlusTPOChgStatusValidator() throws MXApplicationException
  {
    super("POCREATE");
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
    // Fails only when all three of glaccount, assetnum and location are null. Any one of them is
    // enough to pass.
    if (vendorMbo.isNull("glaccount") && vendorMbo.isNull("assetnum") && vendorMbo.isNull("location"))
      return false;
    
    return true;
  }
}
