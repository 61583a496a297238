/*
 * Builds PlusTVS records for dispatch work orders and, on save, releases whatever conflicts with
 * the current record before the normal save runs. Vehicle conflicts are resolved first, then labor
 * conflicts. Both passes share two lists of unique IDs, one for work orders already released and
 * one for dispatch assignments already deleted, so the second pass never repeats either action. A
 * failure on one conflict is added as a warning and the loop continues, so the save still goes
 * ahead.
 */
package psdi.plust.app.plustvs;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Date;

import psdi.mbo.Mbo;
import psdi.mbo.MboConstants;
import psdi.mbo.MboRemote;
import psdi.mbo.MboServerInterface;
import psdi.mbo.MboSet;
import psdi.mbo.MboSetRemote;
import psdi.mbo.StatefulMboRemote;
import psdi.plust.app.workorder.PlusTVRSet;
import psdi.server.MXServer;
import psdi.util.MXException;

public class PlusTVSSet extends PlusTVRSet implements PlusTVSSetRemote {
   
   /**
   * Constructor.
   */
   public PlusTVSSet(MboServerInterface ms) throws RemoteException, MXException {
      super(ms);
   }
   
   /**
    * new Mbo
    */
    protected Mbo getMboInstance(MboSet ms) throws MXException, RemoteException {
       return new PlusTVS(ms);
    }   
   
   /**
    * Operator and workassign lose their required setting for this set once the parent's init has
    * run.
    */
   public void init() throws MXException, RemoteException {
      super.init();
      getMboSetInfo().getMboValueInfo("operator").setRequired(false);
      getMboSetInfo().getMboValueInfo("workassign").setRequired(false);
   }
   
   /**
   * Save, first resolve conflicts
   */
   public void save(long flags) throws MXException, RemoteException {
      // Only the set's current record is checked, and only when it has an asset; otherwise the
      // save goes straight to the parent.
      PlusTVSRemote currentMbo = (PlusTVSRemote)getMbo();
      if((currentMbo != null) && !currentMbo.isNull("assetnum")) {
         Date today = MXServer.getMXServer().getDate();
         ArrayList retrievedWOs = new ArrayList(); 
         ArrayList deletedDispAssign = new ArrayList();
         solveVehicleConflicts(deletedDispAssign, retrievedWOs, currentMbo, currentMbo.getString("assetnum"), today);
         solveLaborConflicts(deletedDispAssign, retrievedWOs, currentMbo, today);
      }     
      super.save(flags);
   }
   
   /**
    * Each conflicting work order loses all its dispatch assignments and is moved to WAPPR unless
    * its internal status already is WAPPR. Its asset, driver and schedule are then cleared, and
    * its unique ID goes into retrievedWOs for the labor pass.
    */
   private void solveVehicleConflicts(ArrayList deletedDispAssign, ArrayList retrievedWOs, PlusTVSRemote dispatch, 
                                      String assetnum, Date today) throws RemoteException, MXException {
      MboSetRemote conflicts = dispatch.getWOVRConflicts(assetnum);
      for (StatefulMboRemote conflict=(StatefulMboRemote)conflicts.moveFirst() ; conflict!=null; conflict=(StatefulMboRemote)conflicts.moveNext()) {
         try {
            deletePlusTDispAssignSet(deletedDispAssign, conflict.getMboSet("PLUSTDISPASSIGN"));
            String confStatus = conflict.getInternalStatus();
            if (confStatus==null || !confStatus.equals("WAPPR")) {
               conflict.changeMaxStatus("WAPPR", today, null, MboConstants.NOACCESSCHECK );
            }
            conflict.setValueNull("assetnum", MboConstants.NOACCESSCHECK);
            conflict.setValueNull("plustdriver", MboConstants.NOACCESSCHECK);
            conflict.setValueNull("schedstart", MboConstants.NOACCESSCHECK);
            conflict.setValueNull("schedfinish", MboConstants.NOACCESSCHECK);
            retrievedWOs.add(new Long(conflict.getUniqueIDValue()).toString());
         } catch (MXException e) {
            addWarning(e);
         }
      }
   }

   /**
    * Conflicting assignments are examined for each labor code on this record's dispatch
    * assignments. An operator assignment releases its whole owning work order, the same way as a
    * vehicle conflict, unless that order is missing or already released. In those cases, and for
    * any non-operator assignment, only the conflicting assignment is deleted.
    */
   private void solveLaborConflicts(ArrayList deletedDispAssign, ArrayList retrievedWOs, PlusTVSRemote dispatch, 
                                    Date today) throws RemoteException, MXException {
      MboSetRemote dispAssignSet = dispatch.getMboSet("PLUSTDISPASSIGN");
      for (MboRemote dispAssign = dispAssignSet.moveFirst(); dispAssign != null; dispAssign = dispAssignSet.moveNext()) {
         MboSetRemote conflicts = dispatch.getDispAssignConflicts(dispAssign.getString("laborcode"));
         for (StatefulMboRemote conflict=(StatefulMboRemote)conflicts.moveFirst() ; conflict!=null; conflict=(StatefulMboRemote)conflicts.moveNext()) {
            try {
               if (conflict.getBoolean("operator")) {
                  // getMbo(0) takes the first PLUSTWORKORDER row, or null when the relationship is
                  // empty.
                  StatefulMboRemote ownerWO= (StatefulMboRemote)conflict.getMboSet("PLUSTWORKORDER").getMbo(0);
                  String uniqueID = ownerWO != null ? new Long(ownerWO.getUniqueIDValue()).toString() : null;
                  if (ownerWO != null && !retrievedWOs.contains(uniqueID)) {
                                 
                     deletePlusTDispAssignSet(deletedDispAssign, ownerWO.getMboSet("PLUSTDISPASSIGN"));
                     String confStatus = ownerWO.getInternalStatus();
                     if (confStatus==null || !confStatus.equals("WAPPR")) {
                        ownerWO.changeMaxStatus("WAPPR", today, null, MboConstants.NOACCESSCHECK );
                     }
                     ownerWO.setValueNull("assetnum", MboConstants.NOACCESSCHECK);
                     ownerWO.setValueNull("plustdriver", MboConstants.NOACCESSCHECK);
                     ownerWO.setValueNull("schedstart", MboConstants.NOACCESSCHECK);
                     ownerWO.setValueNull("schedfinish", MboConstants.NOACCESSCHECK);
                     
                     retrievedWOs.add(uniqueID);
                  } else {
                     deletePlusTDispAssign(deletedDispAssign, conflict);
                  }
               } else { 
                  deletePlusTDispAssign(deletedDispAssign, conflict);
               }
            } catch (MXException e) {
               addWarning(e);
            }
         }
      }
   }

   private void deletePlusTDispAssignSet(ArrayList deletedDispAssign, MboSetRemote msr) throws RemoteException, MXException {
      for (MboRemote dispAssign = msr.moveFirst(); dispAssign != null; dispAssign = msr.moveNext()) {
         deletePlusTDispAssign(deletedDispAssign, dispAssign);
      }
   }

   /**
    * The unique ID string stops an assignment from being deleted twice when it is reached both
    * through a work order's set and as a direct conflict.
    */
   private void deletePlusTDispAssign(ArrayList deletedDispAssign, MboRemote dispAssign) throws RemoteException, MXException {
      String uniqueID = new Long(dispAssign.getUniqueIDValue()).toString();
      if (!deletedDispAssign.contains(uniqueID)) {
         deletedDispAssign.add(uniqueID);
         dispAssign.delete(MboConstants.NOACCESSCHECK);
      }
   }
   
}
