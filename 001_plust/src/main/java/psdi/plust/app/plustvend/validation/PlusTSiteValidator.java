package psdi.plust.app.plustvend.validation;

import java.rmi.RemoteException;

import psdi.mbo.MboRemote;
import psdi.plust.app.plustvend.PlusTVendorRemote;
import psdi.util.MXApplicationException;
import psdi.util.MXException;

/**
 * Performs PlusTValidator checks for a PlusTVendor's Site field.
 * 
 *
 */
public class PlusTSiteValidator extends PlusTAbstractValidator
{
  /**
   * Creates a new PlusTValidator.
   * 
   * @throws MXApplicationException
   * 
   *
   */
  public PlusTSiteValidator() throws MXApplicationException
  {
    super("siteRequired");
  }
  
  /**
   * Gets the actual validation for a given value and its map.
   * 
   * @param vendorMbo MBO attempting to update 
   * @return true if the value specified is currently valid, false otherwise
   * @exception MXException thrown by AppService
   * @exception RemoteException EJB remote exception
   */
  protected boolean getValidation(PlusTVendorRemote vendorMbo)throws MXException, RemoteException
  {
    // This check can change the record as well as judge it: an empty siteid is filled from the
    // owner's plustsiteid.
    if (vendorMbo.isNull("siteid"))
    {
      MboRemote organization = vendorMbo.getOwner();
      
      // With no owner, or an owner with no plustsiteid, there is no default to use, so the record
      // fails.
      if (organization == null)
        return false;
      
      if (organization.isNull("plustsiteid"))
        return false;
        
      vendorMbo.setValue("siteid", organization.getString("plustsiteid"));
    }
    
    return true;
  }
}
