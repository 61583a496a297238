/*
 * Backs the invoice dialog of the vendor import. It lists pending and failed import records
 * together with reconciled invoice records, reconciles the selected ones as invoice type, and
 * creates one invoice per reconciled record, saving them all in a single pass. Around each save,
 * the NOSAVE flag on the owning organization set is set and then cleared. A failed invoice save is
 * turned into FAILED status on the adjudicated records. Either path ends by posting VENDORIMPORTED
 * for the user, reloading the table and queuing a page refresh.
 */
package psdi.plust.webclient.beans.plustvend;

import java.rmi.RemoteException;
import java.util.Iterator;
import java.util.Vector;

import psdi.mbo.MboConstants;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.mbo.StatefulMboRemote;
import psdi.plust.app.plustvend.PlusTVendorRemote;
import psdi.plust.webclient.beans.plustvend.util.PlusTVendorImportUtil;
import psdi.server.MXServer;
import psdi.util.MXApplicationException;
import psdi.util.MXException;

public class PlusTVendCreateInvoiceBean extends PlusTVendDataBean
{
   protected void initialize() throws MXException, RemoteException
   {
      // Restrict to pending, failed and reconciled invoice records
      
      StringBuffer sqlWhere = new StringBuffer();
      // The translator supplies the default external value for each internal status and type
      // value. Pending and failed records match whatever their type; reconciled records must also
      // be invoices.
      sqlWhere.append("status = '" + getTranslator().toExternalDefaultValue("PLUSTVENDSTATUS", "PENDING", getMbo()) + "' or ");
      sqlWhere.append("status = '" + getTranslator().toExternalDefaultValue("PLUSTVENDSTATUS", "FAILED", getMbo()) + "' or ");
      sqlWhere.append("(status = '" + getTranslator().toExternalDefaultValue("PLUSTVENDSTATUS", "RECONCILED", getMbo()) + "' and ");
      sqlWhere.append("type = '" + getTranslator().toExternalDefaultValue("PLUSTIMPTYPE", "INVOICE", getMbo()) + "') ");

      setUserWhere(sqlWhere.toString());
      
      // set type flag to INVOICE
      setQbe("type", getTranslator().toExternalDefaultValue("PLUSTIMPTYPE", "INVOICE", getMbo()));
      
      super.initialize();
   }
   
   public synchronized int createInvoice() throws MXException, RemoteException
   {
      // The organization record that owns the current import record is the one whose set is held
      // back from saving below.
      MboRemote org = this.getMbo().getOwner();
      Vector selRecords = getSelection();
      
      if ((selRecords != null) && (!selRecords.isEmpty()))
      {
         Iterator itRecords = selRecords.iterator();
         PlusTVendorRemote impRecord = null;
         // get an invoice set
         MboSetRemote invoiceSet = ((MboRemote) selRecords.get(0)).getMboSet("INVOICE");

         while (itRecords.hasNext())
         {
            impRecord = (PlusTVendorRemote) itRecords.next();
            // Only records whose status reads RECONCILED get an invoice, and the invoice is added
            // with the set's normal access checks.
            if (impRecord.getString("status").equals("RECONCILED"))
            {
                  // add a new invoice
                  StatefulMboRemote invoice = (StatefulMboRemote) invoiceSet.add();
                  impRecord.createInvoice(invoice);
            }
         }
         
         // turn on to prevent overriding read-only records that failed
         org.getThisMboSet().setFlag(MboConstants.NOSAVE, true);

         try
         {
	        // This single save covers the whole selection. On failure, every record given an invoice
	        // is marked FAILED.
	        save();
         }
         catch (MXException e)
         {
             // failed
             MboRemote imported = null;
             // set records to failed: the one save covers every selected record, so each one
             // given an invoice above goes back to FAILED
             for (itRecords = selRecords.iterator(); itRecords.hasNext(); )
             {
                 // Only adjudicated records are reverted. Example: if four records are selected
                 // and one is adjudicated, only that one becomes FAILED with transfailtype
                 // INVCREAT, its reconciled and adjudicated flags are cleared, and transfaildesc
                 // is set to the error text fitted to that column.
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

             // If some record was marked, the new invoices are discarded, the set of the last
             // marked record is saved, and the method carries on as if the action had succeeded.
             // If no record was marked, the owner flag is cleared and the save error is rethrown.
             if (imported != null)
             {
                 // discard the new invoice records
                 invoiceSet.clear();
                 // The NOSAVE flag is held on the cleared invoice set only while the failure details are
                 // saved.
                 invoiceSet.setFlag(MboConstants.NOSAVE, true);

                 // save the failed status and info.
                 imported.getThisMboSet().save();
                 invoiceSet.setFlag(MboConstants.NOSAVE, false);
             }
             else
             {
                 org.getThisMboSet().setFlag(MboConstants.NOSAVE, false);
                 throw e;
             }
         }
         
         // reset to prevent overriding
         org.getThisMboSet().setFlag(MboConstants.NOSAVE, false);

          // Reached after success or a handled failure, this posting lets the app bean recount
          // pending, adjusted and reconciled records the next time loadOrganizationFields runs
          // with the vendor tab current.
          MXServer.getBulletinBoard().post("VENDORIMPORTED", sessionContext.getUserInfo());

          reloadTable();
          
          sessionContext.queueRefreshEvent();
      }
      
      return 1;
   }    
   
   public synchronized int reconcileVendorImport() throws MXException, RemoteException
   {
      MboRemote org = this.getMbo().getOwner();
      
      // A site on the organization record is required before any reconcile, and it is checked even
      // when nothing is selected.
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
            // Records already RECONCILED are skipped, so only pending and failed selections are
            // reconciled.
            if (!impRecord.getString("status").equals("RECONCILED"))
            {
               // 2 = invoice type
               impRecord.reconcile(2);
            }
         }
         // Only the owner of the current record is flagged here. The finally block clears the flag
         // even when the save throws, and in that case the save error propagates unchanged.
         org.getThisMboSet().setFlag(MboConstants.NOSAVE, true);
         try
         {
            this.save();
         }
         finally
         {
            org.getThisMboSet().setFlag(MboConstants.NOSAVE, false);
         }

          MXServer.getBulletinBoard().post("VENDORIMPORTED", sessionContext.getUserInfo());

          reloadTable();
          
          sessionContext.queueRefreshEvent();
      }
      
      return 1;
   }    
   
}
