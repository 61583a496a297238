/*
 * Drives the vendor and meter import screens of an organization record. Most actions only open a
 * dialog; dialog beans then post VENDORIMPORTED or METERIMPORTED to the server bulletin board for
 * the current user. loadOrganizationFields consumes those postings: for the tab in view, it either
 * recounts import records by status or reloads the meter site list, and then removes the posting.
 * DELMTRIMP posts and consumes in one step, while deleteAdjudicated only posts and leaves the
 * refresh to a later call.
 */
package psdi.plust.webclient.beans.plustvend;

import java.rmi.RemoteException;
import java.util.HashSet;

import psdi.mbo.MboSetRemote;
import psdi.mbo.Translate;
import psdi.plust.app.plustvend.PlusTVendorSetRemote;
import psdi.server.MXServer;
import psdi.util.MXApplicationException;
import psdi.util.MXApplicationYesNoCancelException;
import psdi.util.MXException;
import psdi.webclient.system.beans.AppBean;
import psdi.webclient.system.beans.DataBean;
import psdi.webclient.system.controller.PageInstance;
import psdi.webclient.system.controller.RequestHandler;
import psdi.webclient.system.controller.WebClientEvent;

public class PlusTVendAppBean extends AppBean
{
   private HashSet overridableCols = new HashSet();
   
   public PlusTVendAppBean()
   {
      super();
      
      // The three column names are stored in upper case and are added once per bean instance.
      overridableCols.add("LOCATION");
      overridableCols.add("GLACCOUNT");
      overridableCols.add("COMPANY");
   }   

   //
   // Methods for MboSet enablers
   //
   public MboSetRemote getMboSet() throws MXException, RemoteException
   {
   	// return the MboSet owned by DataBean, sub-classes should override and
   	// call super.getMboSet() if custom behavior is needed.
   	MboSetRemote ret = super.getMboSet();

		// Only the set named ORGANIZATION is narrowed. The user where clause is applied again on
		// every call, limiting the set to the insert organization that the set's zombie record
		// reports.
		if (ret.getName().equals("ORGANIZATION"))
		{
			ret.setUserWhere("orgid = '" + ret.getZombie().getInsertOrganization() + "'");
		}

		return ret;
   }      
   
   protected void initialize() throws MXException, RemoteException
   {
       super.initialize();
   }
   
   public void loadOrganizationFields() throws MXException, RemoteException
   {
      // The first page on the stack holds the application's tab type. If it holds none, tabType
      // stays null, neither branch below runs, and any posting stays on the board for a later
      // call.
      PageInstance pageInstance = (PageInstance)app.getPageStack().firstElement();
      String tabType = null;
      // GET THE TAB TYPE
      if (pageInstance != null)
      {
         tabType = (String) pageInstance.get("currentapptabtype");
      }
      
      // vendor import
      if ("vendor".equals(tabType) && MXServer.getBulletinBoard().isPosted("VENDORIMPORTED", sessionContext.getUserInfo()))
      {
         // This branch is reached only when the vendor tab is current and a VENDORIMPORTED posting
         // exists for this user. A posting made while another tab is shown waits until a call made
         // with the vendor tab. The translator gives the default external value of each internal
         // PLUSTVENDSTATUS value, which is what the status column is compared with.
         Translate translator = MXServer.getMXServer().getMaximoDD().getTranslator();
         // The pending count covers both PENDING and FAILED records. The :orgid bind comes from
         // the organization record, so each count is per organization.
         MboSetRemote importedRecords = getMbo(0).getMboSet("$PLUSTVEND", "PLUSTVEND", "orgid = :orgid and (status = '" + translator.toExternalDefaultValue("PLUSTVENDSTATUS", "PENDING", getMbo(0)) + "' or status = '" + translator.toExternalDefaultValue("PLUSTVENDSTATUS", "FAILED", getMbo(0)) + "')");
         if (importedRecords != null)
         {
            getMbo(0).setValue("plustpending", importedRecords.count());
         }
         else
         {
            getMbo(0).setValue("plustpending", 0);
         }
         
         // RECORD CREATED records are counted into plustcountofadj and RECONCILED records into
         // plustcountofrec, each on the organization record.
         importedRecords = getMbo(0).getMboSet("$PLUSTVENDADJ", "PLUSTVEND", "orgid = :orgid and status = '" + translator.toExternalDefaultValue("PLUSTVENDSTATUS", "RECORD CREATED", getMbo(0)) + "'");
         if (importedRecords != null)
         {
            getMbo(0).setValue("plustcountofadj", importedRecords.count());
         }
         else
         {
            getMbo(0).setValue("plustcountofadj", 0);
         }
         
         importedRecords = getMbo(0).getMboSet("$PLUSTVENDREC", "PLUSTVEND", "orgid = :orgid and status = '" + translator.toExternalDefaultValue("PLUSTVENDSTATUS", "RECONCILED", getMbo(0)) + "'");
         if (importedRecords != null)
         {
            getMbo(0).setValue("plustcountofrec", importedRecords.count());
         }
         else
         {
            getMbo(0).setValue("plustcountofrec", 0);
         }

         
         // After the counts change, the app table is refreshed, the vendor import table is reset
         // and reloaded, and a page refresh is queued. The posting is removed last, so an
         // exception above leaves it on the board for the next call.
         this.app.getAppBean().refreshTable();
         DataBean vendorImpBean = app.getDataBean("plustvend_tb1");
         vendorImpBean.getMboSet().reset();
         vendorImpBean.reloadTable();
         
         sessionContext.queueRefreshEvent();
         // clear the posting
         MXServer.getBulletinBoard().remove("VENDORIMPORTED", sessionContext.getUserInfo());
      }
      // meter import
      else if ("meter".equals(tabType) && MXServer.getBulletinBoard().isPosted("METERIMPORTED", sessionContext.getUserInfo()))
      {
         // The meter branch does no recount. It resets and reloads the meter site list, then
         // removes the posting the same way.
         DataBean meterImpBean = app.getDataBean("plustmeter_showsitelist");
         meterImpBean.getMboSet().reset();
         meterImpBean.reloadTable();
         
         sessionContext.queueRefreshEvent();
         
         // clear the posting
         MXServer.getBulletinBoard().remove("METERIMPORTED", sessionContext.getUserInfo());
      }
   
   }

   // Importing 
   public int importData() throws MXException, RemoteException
   {
      // The dialog launchers in this class share this pattern: open the named dialog and return 1
      // without touching any data.
      RequestHandler.showDialog(sessionContext, "plustimportreading");
      
      return 1;
   }   
   
   // Deleting adjudicated (read-only status) records
   public int deleteAdjudicated() throws MXException, RemoteException
   {
      WebClientEvent event = sessionContext.getCurrentEvent();
      
      // Before any reply, the message return is negative and the method stops by throwing the
      // plustvend deleteAdjudicated message. Only a reply of 8 deletes; every other reply returns
      // 1 with nothing changed.
      int msgRet = event.getMessageReturn();
      if (msgRet < 0)
      {
         throw new MXApplicationException("plustvend", "deleteAdjudicated");
         
      }
      else if (msgRet == 8)
      {
         // The delete runs on the PLUSTVEND relation of the current record. Only a VENDORIMPORTED
         // posting follows, so the counts are rebuilt the next time loadOrganizationFields runs
         // with the vendor tab current.
         PlusTVendorSetRemote mboSetRemote = (PlusTVendorSetRemote) this.getMbo().getMboSet("PLUSTVEND");
         mboSetRemote.deleteAdjudicated();
         
         MXServer.getBulletinBoard().post("VENDORIMPORTED", sessionContext.getUserInfo());
      }
      
      return 1;
   }      
   
   public int DELMTRIMP() throws MXException, RemoteException
   {
      // Collects the readings flagged imported under the first record of the bean's set. The
      // user's reply is looked up under the same key as the confirmation thrown below, which ties
      // the two calls together.
      MboSetRemote importedReadings = mboSetRemote.getMbo(0).getMboSet("$importedReadings", "PLUSTMTRIMP", "imported = :yes");
      int userInput = MXApplicationYesNoCancelException.getUserInput("PlusTAssetAppBean.DELIMTRIMP()", MXServer.getMXServer(), importedReadings.getUserInfo());
      
      switch (userInput)
      {
         // When no reply is recorded, the confirmation is thrown. The reply is then read by
         // getUserInput on a later call that uses the same key.
         case -1:
            // no answer yet - ask the user to confirm the delete
            throw new MXApplicationYesNoCancelException("PlusTAssetAppBean.DELIMTRIMP()", "plustvend", "impReadDelConfirm");
         // A reply of 2 deletes every imported reading and saves at once. It then posts
         // METERIMPORTED and calls loadOrganizationFields, so the meter site list reloads if the
         // meter tab is current. The warning, data-changed event and reset then refresh this
         // bean's own set.
         case 2:
         {
         	importedReadings.deleteAll();
         	importedReadings.save();

            // indicate to the AppBean that a meter import occurred
            // this will refresh the import appbeans
            MXServer.getBulletinBoard().post("METERIMPORTED", sessionContext.getUserInfo());

            // recalculate the data for imports into the organization page
            PlusTVendAppBean appBean = (PlusTVendAppBean) this.app.getAppBean();
            appBean.loadOrganizationFields();
            
            MXServer.getMXServer().addWarning(new MXApplicationException("plustasset", "ImpReadingsDeleted"), sessionContext.getUserInfo().getConnectionKey());
            
            fireDataChangedEvent();
            MboSetRemote mboSet = getMboSet();
            mboSet.reset();
            
            sessionContext.queueRefreshEvent();

            break;
         }
         // A reply of 4, like any other unmatched reply, returns 1 with nothing deleted.
         case 4:
         {
            return 1;
         }
         default:
         {
            break;
         }
      }
      
      return 1;
   }          
  
   public int editVendor() throws MXException, RemoteException
   {
      RequestHandler.showDialog(sessionContext, "plusteditvendor");
      
      return 1;
   }       

   /**
    * This opens the orphan-vendor edit dialog, which is a different dialog from the one editVendor
    * opens.
    */
   public int editVendorOrphan() throws MXException, RemoteException
   {
      RequestHandler.showDialog(sessionContext, "plusteditvendorphan");
      
      return 1;
   }              

   public int deleteVendorSel() throws MXException, RemoteException
   {
      RequestHandler.showDialog(sessionContext, "plustdelselvendor");
      
      return 1;
   } 
   
   public int createPO() throws MXException, RemoteException
   {
      RequestHandler.showDialog(sessionContext, "plustcreatepo");
      
      return 1;
   }       
   
   public int createInvo() throws MXException, RemoteException
   {
      RequestHandler.showDialog(sessionContext, "plustcreateinvo");
      
      return 1;
   }          

   public int createInvTrans() throws MXException, RemoteException
   {
      RequestHandler.showDialog(sessionContext, "plustcreateinvtrans");
      
      return 1;
   }                
   
   public int createMeterReadings() throws MXException, RemoteException
   {
      RequestHandler.showDialog(sessionContext, "plusteditmtrimp");
      
      return 1;
   }    
   
   public int deleteMeterSel() throws MXException, RemoteException
   {
      RequestHandler.showDialog(sessionContext, "plustdelselmtr");
      
      return 1;
   }       
   
   public int importMeterReadings() throws MXException, RemoteException
   {
      RequestHandler.showDialog(sessionContext, "plustmtrimp");
      
      return 1;
   }    
   
   /**
    * createMeterReadings and editMeterReadings both open the same plusteditmtrimp dialog.
    */
   public int editMeterReadings() throws MXException, RemoteException
   {
      RequestHandler.showDialog(sessionContext, "plusteditmtrimp");
      
     return 1;
   }    
}
