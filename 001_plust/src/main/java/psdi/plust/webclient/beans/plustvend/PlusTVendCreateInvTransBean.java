/*
 * Backs the inventory dialog of the vendor import. It lists import records that are pending,
 * failed, or reconciled inventory records; it reconciles the selected ones; and it turns
 * reconciled ones into new MATUSETRANS records saved in one pass. Both actions set the NOSAVE flag
 * on the owning organization set around the save, then post VENDORIMPORTED for the user and reload
 * the table, so the app bean can rebuild its counts. A failed creation save is caught and recorded
 * as FAILED status on import records rather than shown as an error.
 */
package psdi.plust.webclient.beans.plustvend;

import java.rmi.RemoteException;
import java.util.Iterator;
import java.util.Vector;

import psdi.mbo.MboConstants;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.plust.app.plustvend.PlusTVendorRemote;
import psdi.plust.webclient.beans.plustvend.util.PlusTVendorImportUtil;
import psdi.server.MXServer;
import psdi.util.MXApplicationException;
import psdi.util.MXException;

public class PlusTVendCreateInvTransBean extends PlusTVendDataBean
{
   protected void initialize() throws MXException, RemoteException
   {
      // Restrict to pending, failed and reconciled inventory records
      
      StringBuffer sqlWhere = new StringBuffer();
      // Each status and type value is the translator's default external value for the internal
      // one. Pending and failed records of any type pass this clause; reconciled records must also
      // have the inventory type.
      sqlWhere.append("status = '" + getTranslator().toExternalDefaultValue("PLUSTVENDSTATUS", "PENDING", getMbo()) + "' or ");
      sqlWhere.append("status = '" + getTranslator().toExternalDefaultValue("PLUSTVENDSTATUS", "FAILED", getMbo()) + "' or ");
      sqlWhere.append("(status = '" + getTranslator().toExternalDefaultValue("PLUSTVENDSTATUS", "RECONCILED", getMbo()) + "' and ");
      sqlWhere.append("type = '" + getTranslator().toExternalDefaultValue("PLUSTIMPTYPE", "INVENTORY", getMbo()) + "') ");

      setUserWhere(sqlWhere.toString());
      
      // set type flag to INVENTORY
      setQbe("type", getTranslator().toExternalDefaultValue("PLUSTIMPTYPE", "INVENTORY", getMbo()));
      
      super.initialize();
   }

   public synchronized int createInventoryTrans() throws MXException, RemoteException
   {     
      // The owner of the current import record is the organization record, whose set is flagged
      // below so it is not saved with these records.
      MboRemote org = this.getMbo().getOwner();
      Vector selRecords = getSelection();
      
      if ((selRecords != null) && (!selRecords.isEmpty()))
      {
         Iterator itRecords = selRecords.iterator();
         PlusTVendorRemote impRecord = null;
         // All new transactions go into one set taken from the first selected record's MATUSETRANS
         // relation. Only records whose status reads RECONCILED get a transaction, and those
         // transactions are added without access checks.
         MboSetRemote inventorySet = ((MboRemote) selRecords.get(0)).getMboSet("MATUSETRANS");

         while (itRecords.hasNext())
         {
            impRecord = (PlusTVendorRemote) itRecords.next();
            if (impRecord.getString("status").equals("RECONCILED"))
            {
                  MboRemote inventory = inventorySet.add(MboConstants.NOACCESSCHECK);
                  impRecord.createInventory(inventory);
            }
         }
         
         // turn on to prevent overriding read-only records that failed
         org.getThisMboSet().setFlag(MboConstants.NOSAVE, true);

         try
         {
	        // This single save covers the whole selection. On failure, every record given a transaction
	        // is marked FAILED.
	        save();
         }
         catch (MXException e)
         {
             // failed
             MboRemote imported = null;
             // set records to failed: the one save covers every selected record, so each one
             // given a transaction above goes back to FAILED
             for (itRecords = selRecords.iterator(); itRecords.hasNext(); )
             {
                 // Only records with adjudicated set are reset. Example: if three records are
                 // selected and two are adjudicated, those two become FAILED, lose their
                 // reconciled and adjudicated flags, get transfailtype INVCREAT, and get the error
                 // text fitted to transfaildesc; the third record is left unchanged.
                 impRecord = (PlusTVendorRemote) itRecords.next();
                 if (!impRecord.getBoolean("adjudicated"))
                     continue;
                 imported = impRecord;
                 imported.setValue("status", "FAILED", 3L);
                 imported.setValue("reconciled", false);
                 imported.setValue("adjudicated", false);
                 imported.setValue("transfailtype", "INVCREAT");
                 imported.setValue("transfaildesc", PlusTVendorImportUtil.getInstance().fitMessage(imported, "transfaildesc", e.getLocalizedMessage()));
             }

             // If at least one record was marked, the unsaved transactions are dropped, the set of
             // the last marked record is saved, and the error is not rethrown. If no record was
             // marked, the owner flag is cleared and the original error propagates.
             if (imported != null)
             {
                 // discard the new inventory records
                 inventorySet.clear();
                 // The NOSAVE flag is held on the cleared set only while the failure details are saved.
                 inventorySet.setFlag(MboConstants.NOSAVE, true);

                 // save the failed status and info.
                 imported.getThisMboSet().save();
                 inventorySet.setFlag(MboConstants.NOSAVE, false);
             }
             else
             {
                 org.getThisMboSet().setFlag(MboConstants.NOSAVE, false);
                 throw e;
             }
         }
         
         // reset to prevent overriding
         org.getThisMboSet().setFlag(MboConstants.NOSAVE, false);

          // This point is reached after a successful save or a handled failure. The posting lets
          // loadOrganizationFields recount the organization's import records.
          MXServer.getBulletinBoard().post("VENDORIMPORTED", sessionContext.getUserInfo());

          reloadTable();
          
          sessionContext.queueRefreshEvent();
      }
      
      return 1;
   }    
   
   public synchronized int reconcileVendorImport() throws MXException, RemoteException
   {
      MboRemote org = this.getMbo().getOwner();
      
      // The organization record must have a site before anything is reconciled, and this check
      // runs even when nothing is selected.
      if (org.isNull("plustsiteid"))
      {
      	throw new MXApplicationException("plustvend", "siteRequired");         
      }
      
      Vector selRecords = getSelection();
      
      if ((selRecords != null) && (!selRecords.isEmpty()))
      {
         Iterator itRecords = selRecords.iterator();
         PlusTVendorRemote impRecord = null;
         while (itRecords.hasNext())
         {
            impRecord = (PlusTVendorRemote) itRecords.next();
            // Records already RECONCILED are not reconciled again.
            if (!impRecord.getString("status").equals("RECONCILED"))
            {
               // 3 = inventory transaction type
               impRecord.reconcile(3);
            }
         }
         
         // The owner of the bean's set is flagged in addition to the owner of the current record.
         // The finally block clears both flags whether the save succeeds or throws, and a failed
         // save here propagates without the FAILED marking used in createInventoryTrans.
         MboRemote organization = getMboSet().getOwner();

         if (organization != null)
         {
            organization.getThisMboSet().setFlag(MboConstants.NOSAVE, true);
         }
         
         org.getThisMboSet().setFlag(MboConstants.NOSAVE, true);
         try
         {
            this.save();
         }
         finally
         {
         org.getThisMboSet().setFlag(MboConstants.NOSAVE, false);

         if (organization != null)
         {
            organization.getThisMboSet().setFlag(MboConstants.NOSAVE, false);
         }
         }

         
         MXServer.getBulletinBoard().post("VENDORIMPORTED", sessionContext.getUserInfo());

         reloadTable();
         sessionContext.queueRefreshEvent();
      }
      
      return 1;
   }    
   
}
