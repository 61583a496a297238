/*
 * Set of template spare parts that makes each row a PlusTATSparePart and can also copy picked rows
 * from another set into new rows of this one. setSpareParts walks the other set's selection, adds
 * one row per selected record, and fills item, description, long description, item set and
 * quantity from that record.
 */
package psdi.plust.app.plusttmplt;

import java.rmi.RemoteException;
import java.util.Iterator;

import psdi.mbo.Mbo;
import psdi.mbo.MboData;
import psdi.mbo.MboRemote;
import psdi.mbo.MboServerInterface;
import psdi.mbo.MboSet;
import psdi.mbo.MboSetRemote;
import psdi.util.MXException;

public class PlusTATSparePartSet extends MboSet
   implements PlusTATSparePartSetRemote
{

   public PlusTATSparePartSet(MboServerInterface ms)
      throws RemoteException
   {
      super(ms);
   }

   protected Mbo getMboInstance(MboSet ms)
      throws MXException, RemoteException
   {
      return new PlusTATSparePart(ms);
   }
   /**
    *  Set the Spare Parts.
    */
   public void setSpareParts(MboSetRemote ms)
      throws RemoteException, MXException
   {
      String[] attrNames = {ITEMNUM, DESCRIPTION, LONG_DESC, ITEMSETID, QUANTITY};
      // An empty selection adds nothing; picking the same item twice adds two rows, because no
      // duplicate check is made.
      for(Iterator e = ms.getSelection().iterator(); e.hasNext();)
      {
         MboRemote mbo = this.add();
         MboData data = ((MboRemote)e.next()).getMboData(attrNames);
         mbo.setValue(ITEMNUM, data.getMboValueData(ITEMNUM).getData(), 11L);
         mbo.setValue(DESCRIPTION, data.getMboValueData(DESCRIPTION).getData(), 11L);
         mbo.setValue(LONG_DESC,data.getMboValueData(LONG_DESC).getData(), 11L);
         mbo.setValue(ITEMSETID,data.getMboValueData(ITEMSETID).getData(), 11L);
         mbo.setValue(QUANTITY, data.getMboValueData(QUANTITY).getData(), 11L);
      }
   }

}
