/*
 * Status handler for asset templates: it lets every status change through without an authorization
 * check and, after the base change runs, writes the target status onto the record.
 */
package psdi.plust.app.plusttmplt;

import java.rmi.RemoteException;
import java.util.Date;

import psdi.mbo.StatefulMbo;
import psdi.mbo.StatusHandler;
import psdi.util.MXException;

public class PlusTAssetTemplateStatusHandler extends StatusHandler
{
   StatefulMbo sm;

   /*
    * Constructor
    */  
   public PlusTAssetTemplateStatusHandler(StatefulMbo sm)
   {
         super(sm);
         this.sm = sm;
   }

   //checkStatusChangeAuthorization returns without checking for authorization
   public void checkStatusChangeAuthorization(String proposedStatus)  throws MXException, RemoteException
   {      }

   public void changeStatus(String oldStatus, String targetStatus, Date d, String memo) throws MXException, RemoteException
   {
         super.changeStatus(oldStatus, targetStatus, d, memo);
         // Writes the target status again, with access flags 11L, after the base handler has run.
         sm.setValue("status", targetStatus, 11L);
   }
}
