package psdi.plust.app.plustvend.validation;

import java.rmi.RemoteException;

import psdi.mbo.MboValueData;
import psdi.plust.app.plustvend.PlusTVendorRemote;
import psdi.util.MXException;
import psdi.util.MXFormat;

/**
 * <p>This class performs PlusTValidator of an PlusTRawInterface's UnitCost field</p>
 */
public class PlusTUnitCostValidator extends PlusTAbstractValidator
{
  /**
   * Creates a new PlusTValidator.
   * @throws MXApplicationException 
   */
  public PlusTUnitCostValidator() throws MXException
  {
    super("COST");
  }
  
  /**
   * Gets the actual validation for a given value and its map.
   * @param vendorMbo the MBO attempting to update 
   * @return true if the value specified is currently valid, false otherwise
   * @exception MXException thrown by AppService
   * @exception RemoteException EJB remote exception
   */
  protected boolean getValidation(PlusTVendorRemote vendorMbo)throws MXException, RemoteException
  {    
    // make sure unitCost is at least 0.
    MboValueData unitCost = vendorMbo.getMboValueData("unitcost");

    // A null unit cost fails instead of defaulting to 0.
    if (unitCost.isNull())
      return false;
    else
    {
      try
      {
        // Text that cannot be parsed as a number throws MXException, and the record then fails.
        double unitCostNum = MXFormat.stringToDouble(vendorMbo.getString("unitcost"));
      
        // Zero and positive costs pass. For example, 0.00 gives true and -0.01 gives false.
        return !(unitCostNum < 0);
      }
      catch (MXException e)
      {
        return false;
      }
    }
  }
}
