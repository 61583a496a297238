package psdi.plust.app.plustvend.validation;

import java.rmi.RemoteException;

import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.mbo.SqlFormat;
import psdi.plust.app.plustvend.PlusTVendorRemote;
import psdi.util.MXApplicationException;
import psdi.util.MXException;

/**
 * <p>This class performs PlusTValidator checks for lots.</p>
 */
public class PlusTLotValidator extends PlusTAbstractValidator
{
  /**
   * Creates a new PlusTValidator.
   * @throws MXApplicationException 
   */
  public PlusTLotValidator() throws MXApplicationException
  {
    super("LOT");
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
    boolean ret = true;

    // A record without a lot number passes untouched.
    if (!vendorMbo.isNull("lotnum"))
    {
      MboRemote item = vendorMbo.getMboSet("ITEM").getMbo(0);

      // A lot number with no matching item, or on an item whose lottype is the external value of NOLOT, fails.
      if (item == null || item.getString("lottype").equals(getTranslator().toExternalDefaultValue("LOTTYPE", "NOLOT", vendorMbo)))
        ret = false;
      else
      {
        // The item set is found through orgid here, not through the owner, so a record with no
        // owner is still checked.
        SqlFormat sqf = new SqlFormat(vendorMbo, "itemnum = :item and location = :location and siteid = :siteid and itemsetid = (select itemsetid from organization where orgid = :orgid)"); 

        MboSetRemote inventorySet = vendorMbo.getMboSet("$INVTRANS", "inventory", sqf.format());
      
        // if there is an inventory
        if (!inventorySet.isEmpty())
        {
          MboRemote inventory = inventorySet.getMbo(0);

          MboSetRemote invBalanceSet = inventory.getMboSet("INVBALANCES");

          // quotes are doubled so the values stay inside the SQL string literals
          invBalanceSet.setWhere("binnum = '" + vendorMbo.getString("bin").replace("'", "''") + "' and lotnum = '" + vendorMbo.getString("lotnum").replace("'", "''") + "'");

          // The reset reruns the query with the bin and lot filter set just above.
          invBalanceSet.reset();

          // Fails when the inventory has no balance for this bin and lot pair.
          if (invBalanceSet.isEmpty())
            ret = false;
        }
      }
    }

    return ret;
  }
}
