package psdi.plust.app.plustvend.validation;

import java.rmi.RemoteException;

import psdi.mbo.MboSetRemote;
import psdi.mbo.SqlFormat;
import psdi.plust.app.plustvend.PlusTVendorRemote;
import psdi.util.MXException;

public class PlusTVendorValidator extends PlusTAbstractValidator
{
  /**
   * Creates a new PlusTValidator.
   * @throws MXApplicationException 
   */
  public PlusTVendorValidator() throws MXException
  {
    super("VENDOR");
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
    // A null company passes here, and the required check is left to PlusTInvoiceRequiredValidator.
    if (vendorMbo.isNull("company"))
      return true;

    // The company must be in the record's org, not disabled, and of type 'V', or the record fails.
    SqlFormat sqf = new SqlFormat(vendorMbo, "company = :company and orgid = :orgid and disabled = :no and type = 'V'");
    
    MboSetRemote vendorSet = vendorMbo.getMboSet("$COMPANY", "COMPANIES", sqf.format());
     
    if (vendorSet.isEmpty())
      return false;
      
    return true;
  }
}
