package psdi.plust.app.plustvend.validation;

import java.rmi.RemoteException;

import psdi.mbo.MboSetRemote;
import psdi.mbo.SqlFormat;
import psdi.plust.app.plustvend.PlusTVendorRemote;
import psdi.util.MXException;

public class PlusTStoreroomValidator extends PlusTAbstractValidator
{
  /**
   * Creates a new PlusTValidator.
   * @throws MXApplicationException 
   */
  public PlusTStoreroomValidator() throws MXException
  {
    super("STOREROOM");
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
    // A null location passes, since storerooms are only checked when one is given.
    if (vendorMbo.isNull("location"))
      return true;

    SqlFormat sqf = new SqlFormat(vendorMbo, "location = :location and siteid = :siteid and type = :1 and status = :2 ");
    
    // The external values for STOREROOM and OPERATING are looked up per siteid and orgid, so they
    // depend on siteid already being set.
    sqf.setObject(1, "LOCATIONS", "TYPE", getTranslator().toExternalDefaultValue("loctype", "STOREROOM", vendorMbo.getString("siteid"), vendorMbo.getString("orgid")));
    sqf.setObject(2, "LOCATIONS", "STATUS", getTranslator().toExternalDefaultValue("locassetstatus", "OPERATING", vendorMbo.getString("siteid"), vendorMbo.getString("orgid")));
    MboSetRemote locationSet = vendorMbo.getMboSet("$STOREROOM", "LOCATIONS", sqf.format());
     
    // Fails unless the location is a storeroom at the same site with an operating status.
    if (locationSet.isEmpty())
      return false;
      
    return true;
  }
}
