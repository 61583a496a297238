package psdi.plust.app.plustvend.validation;

import java.rmi.RemoteException;

import psdi.mbo.MboRemote;
import psdi.mbo.MboSet;
import psdi.mbo.MboSetRemote;
import psdi.mbo.SqlFormat;
import psdi.plust.app.plustvend.PlusTVendorRemote;
import psdi.server.MXServer;
import psdi.util.MXApplicationException;
import psdi.util.MXException;

/**
 * <p>This class performs PlusTValidator checks for lots.</p>
 */
public class PlusTLotExpiredValidator extends PlusTAbstractValidator
{
  /**
   * Creates a new PlusTValidator.
   * @throws MXApplicationException 
   */
  public PlusTLotExpiredValidator() throws MXApplicationException
  {
    super("LOTEXPIRED");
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

    // A record with no owner fails before any lot lookup, even when it has no lot.
    MboRemote orgMbo = vendorMbo.getOwner();

    if (orgMbo == null)
      return false;

    // Inventory is found only when the item's lottype is one of the LOT synonyms, so items that
    // are not lot-tracked skip the lot check and pass.
    SqlFormat sqf = new SqlFormat(vendorMbo, "itemnum = :item and location = :location and siteid = :siteid and itemsetid = :1 and exists (select itemnum from item where itemnum = :item and itemsetid = :1 and lottype in (select value from synonymdomain where maxvalue = 'LOT'))");

    sqf.setObject(1, "sets", "setid", orgMbo.getString("itemsetid"));

    MboSetRemote inventorySet = orgMbo.getMboSet("$INVTRANS", "inventory", sqf.format());
  
    // if there is an inventory
    if (!inventorySet.isEmpty())
    {
      MboRemote inventory = inventorySet.getMbo(0);

      MboSetRemote invBalanceSet = inventory.getMboSet("INVBALANCES");

      // quotes are doubled so the values stay inside the SQL string literals
      invBalanceSet.setWhere("binnum = '" + vendorMbo.getString("bin").replace("'", "''") + "' and lotnum = '" + vendorMbo.getString("lotnum").replace("'", "''") + "'");

      // The new where clause takes effect only after the reset, so without it the balances would
      // come from the unfiltered relationship.
      invBalanceSet.reset();

      MboRemote invBalance = invBalanceSet.getMbo(0);

      if (invBalance == null)
        return ret;

      sqf = new SqlFormat(invBalance, "itemnum = :itemnum and location = :location and lotnum = :lotnum and itemsetid = :itemsetid and siteid = :siteid");

      // The INVLOT row is keyed by the balance's own itemnum, location, lotnum, itemsetid and
      // siteid, not by the vendor record's fields.
      MboSetRemote invLotMboSet = ((MboSet) invBalance.getThisMboSet()).getSharedMboSet("INVLOT", sqf.format());

      MboRemote invLot = invLotMboSet.getMbo(0);

      if (invLot == null)
        return ret;
      
      // A lot with no useby date leaves ret true.
      if (!invLot.isNull("useby") && invLot.getDate("useby").before(MXServer.getMXServer().getDate()))
        ret = false;
    }

    return ret;
  }
}
