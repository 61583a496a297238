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

/**
 * Dialog bean for PO vendor imports. It reconciles the selected records and creates purchase
 * orders from the reconciled ones.
 */
public class PlusTVendCreatePOBean extends PlusTVendDataBean
{
   protected void initialize() throws MXException, RemoteException
   {
      // Restrict to pending, failed and reconciled PO records
      
      StringBuffer sqlWhere = new StringBuffer();
      // The clause lets through PENDING or FAILED records of any type, or RECONCILED records of
      // type PO only.
      sqlWhere.append("status = '" + getTranslator().toExternalDefaultValue("PLUSTVENDSTATUS", "PENDING", getMbo()) + "' or ");
      sqlWhere.append("status = '" + getTranslator().toExternalDefaultValue("PLUSTVENDSTATUS", "FAILED", getMbo()) + "' or ");
      sqlWhere.append("(status = '" + getTranslator().toExternalDefaultValue("PLUSTVENDSTATUS", "RECONCILED", getMbo()) + "' and ");
      sqlWhere.append("type = '" + getTranslator().toExternalDefaultValue("PLUSTIMPTYPE", "PO", getMbo()) + "')");

      setUserWhere(sqlWhere.toString());
      
      // set type flag to PO
      setQbe("type", getTranslator().toExternalDefaultValue("PLUSTIMPTYPE", "PO", getMbo()));
      
      // The user where and QBE must be set before super.initialize() so that the first load is
      // filtered.
      super.initialize();
   }
   
   public synchronized int createPO() throws MXException, RemoteException
   {
      MboRemote org = this.getMbo().getOwner();
      Vector selRecords = getSelection();
      
      if ((selRecords != null) && (!selRecords.isEmpty()))
      {
         Iterator itRecords = selRecords.iterator();
         PlusTVendorRemote impRecord = null;
         // get a po set
         MboSetRemote POSet = null;

         while (itRecords.hasNext())
         {
            impRecord = (PlusTVendorRemote) itRecords.next();
            // The PO set comes from the first selected record whatever its status, so it exists
            // even when no record is reconciled.
            if (POSet == null)
            {
               POSet = impRecord.getMboSet("PO");
            }
            if (impRecord.getString("status").equals("RECONCILED"))
            {
                  // add a new po
                  StatefulMboRemote PO = (StatefulMboRemote) POSet.add();
                  impRecord.createPO(PO);
            }
         }
         
         org.getThisMboSet().setFlag(MboConstants.NOSAVE, true);

         try
         {
	        // This single save covers the whole selection. On failure, every record given a PO
	        // is marked FAILED.
	        this.save();
         }
         catch (MXException e)
         {
             // failed
             MboRemote imported = null;
             // set records to failed: the one save covers every selected record, so each one
             // given a PO above goes back to FAILED
             for (itRecords = selRecords.iterator(); itRecords.hasNext(); )
             {
                 impRecord = (PlusTVendorRemote) itRecords.next();
                 if (!impRecord.getBoolean("adjudicated"))
                     continue;
                 imported = impRecord;
                 imported.setValue("status", "FAILED", 3L);
                 imported.setValue("reconciled", false);
                 imported.setValue("adjudicated", false);
                 // PO failures are stored with the same INVCREAT fail type as inventory and
                 // invoice failures.
                 imported.setValue("transfailtype", "INVCREAT");
                 imported.setValue("transfaildesc", PlusTVendorImportUtil.getInstance().fitMessage(imported, "transfaildesc", e.getLocalizedMessage()));
             }

             if (imported != null)
             {
                 // discard the new PO records
                 POSet.clear();
                 // The NOSAVE flag is held on the cleared PO set only while the failure details are saved.
                 POSet.setFlag(MboConstants.NOSAVE, true);

                 // save the failed status and info.
                 imported.getThisMboSet().save();
                 POSet.setFlag(MboConstants.NOSAVE, false);
             }
             else
             {
                 org.getThisMboSet().setFlag(MboConstants.NOSAVE, false);
                 throw e;
             }
         }
         
         // reset to prevent overriding
         org.getThisMboSet().setFlag(MboConstants.NOSAVE, false);

          // The post tells the app bean to recount the vendor import totals.
          MXServer.getBulletinBoard().post("VENDORIMPORTED", sessionContext.getUserInfo());

          reloadTable();
          
          sessionContext.queueRefreshEvent();
      }
      
      return 1;
   }    
   
   public synchronized int reconcileVendorImport() throws MXException, RemoteException
   {
      MboRemote org = this.getMbo().getOwner();
      
      // A site is required before reconciling, even when nothing is selected.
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
            if (!impRecord.getString("status").equals("RECONCILED"))
            {
               // 1 = PO type
               impRecord.reconcile(1);
            }
         }
         // The NOSAVE flag on the owner set is held only while the reconciled records are saved.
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
