/*
 * Remote view of the spare part set, with the attribute and relationship names it uses.
 * setSpareParts reads five of these names: ITEMNUM, DESCRIPTION, LONG_DESC, ITEMSETID and
 * QUANTITY. ITEM, SETS, LANGCODE, ORGID and TEMPLATEID are not read by setSpareParts.
 */
package psdi.plust.app.plusttmplt;

import java.rmi.RemoteException;

import psdi.mbo.MboSetRemote;
import psdi.util.MXException;

/**
 * Spare Parts Set Remote
 */
public interface PlusTATSparePartSetRemote extends MboSetRemote
{
   public static final String ITEM = "ITEM";
   public static final String SETS = "SETS";
   public static final String DESCRIPTION = "description";
   public static final String LONG_DESC = "description_longdescription";
   public static final String ITEMNUM = "itemnum";
   public static final String ITEMSETID = "itemsetid";
   public static final String LANGCODE = "langcode";
   public static final String ORGID = "orgid";
   public static final String QUANTITY = "quantity";
   public static final String TEMPLATEID = "templateid";


   /**
    *  Set the Spare Parts.
    */
   public void setSpareParts(MboSetRemote ms)
      throws RemoteException, MXException;
}
