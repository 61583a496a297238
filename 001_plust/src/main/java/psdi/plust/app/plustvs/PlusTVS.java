/*
 * Finds and checks scheduling conflicts for a dispatch work order record, and manages its
 * qualification requirements. The conflict lookups build a where clause from this record's wonum,
 * site and dates, bind the asset or labor code, and open a named child set of work orders or
 * assignments. PlusTVSSet.save calls these lookups before saving.
 * checkDispAssignDateIntervalConflicts compares one changed record against the PLUSTDISPASSIGN set
 * and throws when the intervals overlap. copyAssetQual syncs the PLUSTWOQUALREQ rows with the
 * asset's qualifications, and hasQualificationProblem re-evaluates them through the QUAL service.
 */
package psdi.plust.app.plustvs;

import java.rmi.RemoteException;

import psdi.mbo.MboConstants;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSet;
import psdi.mbo.MboSetRemote;
import psdi.mbo.SqlFormat;
import psdi.plust.app.qual.PlusTQualServiceRemote;
import psdi.plust.app.workorder.PlusTVR;
import psdi.server.MXServer;
import psdi.util.MXApplicationException;
import psdi.util.MXException;

public class PlusTVS extends PlusTVR implements PlusTVSRemote {
   /**
   * Constructor.
   */
   public PlusTVS(MboSet ms) throws RemoteException, MXException {
      super(ms);                           
   }
   
   /**
   * returns conflicting non-VR workorders
   */
   public MboSetRemote getWONonVRConflicts(String assetnum) throws RemoteException, MXException {
      return getWOConflicts(assetnum, false);
   }

   /**
   * returns conflicting workorders for VR
   */
   public MboSetRemote getWOVRConflicts(String assetnum) throws RemoteException, MXException {
      return getWOConflicts(assetnum, true);
   }
   

   /**
    * The flag picks both the clause and the object: true uses WOCONFLICTWHERE on PLUSTVR, and
    * false uses WONOTDISPATCHCONFLICT, with its woclass filter, on WORKORDER. The set name joins a
    * prefix with wonum, siteid and assetnum. For example, $woVRConflicts + 1001 + S1 + A7 gives
    * each combination its own set.
    */
   private MboSetRemote getWOConflicts(String assetnum, boolean vrType) throws RemoteException, MXException {
      StringBuffer sb = new StringBuffer("assetnum = :1 and siteid = :siteid and");
      StringBuffer mboSetUniqueID = new StringBuffer();
      if (vrType) {
         sb.append(PlusTVSSetRemote.WOCONFLICTWHERE);
         mboSetUniqueID.append("$woVRConflicts");
      } else {
         sb.append(PlusTVSSetRemote.WONOTDISPATCHCONFLICT);
         mboSetUniqueID.append("$woNonVRConflicts");
      }
      
      mboSetUniqueID.append(getString("wonum"));
      mboSetUniqueID.append(getString("siteid"));
      mboSetUniqueID.append(assetnum);
      SqlFormat sql = new SqlFormat(this, sb.toString());
      // This binds :1 with the type of ASSET.ASSETNUM, while SqlFormat fills the :siteid, :wonum
      // and date markers from this record.
      sql.setObject(1,"ASSET","ASSETNUM",assetnum);
      return getMboSet(mboSetUniqueID.toString(), vrType ? "PLUSTVR" : "WORKORDER", sql.format());
   }

   /**
   * returns conflicting assignments for labor
   */
   public MboSetRemote getAssignConflicts(String laborcode) throws RemoteException, MXException {
      return getAssignConflicts(laborcode, false);
   }

   /**
   * returns conflicting assignments for dispatch labor
   */
   public MboSetRemote getDispAssignConflicts(String laborcode) throws RemoteException, MXException {
      return getAssignConflicts(laborcode, true);
   }

   /**
    * Selects assignments for the labor code in this organization on other work orders, whose
    * status does not map to COMPLETE or WAITASGN, and whose startdate–finishdate window contains
    * one of this record's dates. The flag chooses the PLUSTDISPASSIGN or ASSIGNMENT object and the
    * set name prefix.
    */
   private MboSetRemote getAssignConflicts(String laborcode, boolean dispType) throws RemoteException, MXException {
      StringBuffer sb = new StringBuffer("laborcode = :1 and orgid = :orgid and" + 
                                         " wonum != :wonum and status not in" +
                                         " (select value from synonymdomain where domainid='ASSTAT' and maxvalue in ('COMPLETE','WAITASGN')) and" + 
                                          " ( ( :targstartdate >= startdate and :targstartdate <= finishdate)" +
                                          " or ( :targcompdate >= startdate and :targcompdate <= finishdate) ");
     // Actual and scheduled dates join the or-group only when they are set, so an empty date never
     // enters a comparison.
     if (!isNull("actstart")) {
        sb.append(" or ( :actstart >= startdate and :actstart <= finishdate )");
     }
     if (!isNull("actfinish")) {
        sb.append(" or ( :actfinish >= startdate and :actfinish <= finishdate )");
     }
     if (!isNull("schedstart")) {
        sb.append(" or ( :schedstart >= startdate and :schedstart <= finishdate )");
     }
     if (!isNull("schedfinish")) {
        sb.append(" or ( :schedfinish >= startdate and :schedfinish <= finishdate )");
     }
     // This closes the bracket opened before the target-date tests, which keeps the whole or-group
     // inside the and-chain.
     sb.append(" )");

      StringBuffer mboSetUniqueID = new StringBuffer();
      if (dispType) {
         mboSetUniqueID.append("$dispAssignConflicts");
      } else {
         mboSetUniqueID.append("$assignConflicts");
      }
      mboSetUniqueID.append(getString("wonum"));
      mboSetUniqueID.append(getString("siteid"));
      mboSetUniqueID.append(laborcode);
      SqlFormat sql = new SqlFormat(this, sb.toString());
      sql.setObject(1,"LABOR","LABORCODE",laborcode);
      return getMboSet(mboSetUniqueID.toString(), dispType ? "PLUSTDISPASSIGN" : "ASSIGNMENT", sql.format());
   }

   /**
    * Takes the driver and interval from toCheck according to its object. Scheduled dispatch uses
    * schedstart–schedfinish, and started dispatch uses ACTSTART for both ends. A dispatch
    * assignment uses its own dates, but only when it belongs to this work order. Deleted records
    * and any other object return without a check.
    */
   public void checkDispAssignDateIntervalConflicts(MboRemote toCheck) throws RemoteException, MXException {
      if (toCheck.toBeDeleted()) return;
      
      String driver = null;
      long startDate = 0;
      long finishDate = 0;
      boolean checkOperator = false;
      if (toCheck.isBasedOn("PLUSTSCHEDDISP")) {
         driver = toCheck.getString("plustdriver");
         startDate = toCheck.getDate("schedstart").getTime();
         finishDate = toCheck.getDate("schedfinish").getTime();
      } else if (toCheck.isBasedOn("PLUSTSTARTDISP")) {
         driver = toCheck.getString("plustdriver");
         startDate = toCheck.getDate("ACTSTART").getTime();
         finishDate = startDate;
      }  else if (toCheck.isBasedOn("PLUSTCOMPDISP")) {
         finishDate = toCheck.getDate("ACTFINISH").getTime();
      }  else if (toCheck.isBasedOn("PLUSTDISPASSIGN")) {
         if (!toCheck.getString("wonum").equals(getString("wonum"))) return;
         driver = toCheck.getString("laborcode");
         startDate = toCheck.getDate("startdate").getTime();
         finishDate = toCheck.getDate("finishdate").getTime();
         // Only an assignment check compares against operator rows; the other sources skip those
         // rows in the loop.
         checkOperator = true;
      } else {
         return;
      }
      MboSetRemote msr = getMboSet("PLUSTDISPASSIGN");
      for (MboRemote mbo=msr.moveFirst() ; mbo!=null ; mbo= msr.moveNext()) {
         if ((toCheck == mbo) || (!checkOperator && mbo.getBoolean("operator"))) continue;
         if (mbo.toBeDeleted()) continue;
         if (!mbo.getString("laborcode").equals(driver)) continue;
         long mStDate = mbo.getDate("startdate").getTime();
         long mFnDate = mbo.getDate("finishdate").getTime();
         
         // the same driver must not have overlapping dispatch intervals
         if ((mStDate <= startDate) && ((mFnDate >= finishDate) || (mFnDate >= startDate)) ||
              (startDate <= mStDate)&& ((finishDate >= mFnDate)   || (finishDate >= mStDate))) {
               // Boundaries are inclusive. An existing 8–9 interval against a new 9–10 throws,
               // because mFnDate equals startDate. An existing 8–9 against a new 10–11 fails both
               // branches and passes.
               throw new MXApplicationException("plustvs","dispAssignDateConflict");
            }
      }
   }

   public void copyAssetQual(String assetnum) throws RemoteException, MXException {
      MboSetRemote woQualReqSet = getMboSet("PLUSTWOQUALREQ");
      // Rows flagged fromasset are deleted only when this record already holds an asset, which
      // drops what the previous asset added. The loop below restores any of them that the new
      // asset shares.
      if (!isNull("assetnum")) {
         for (MboRemote woQual = woQualReqSet.moveFirst(); woQual != null; woQual = woQualReqSet.moveNext()) {
            if (woQual.getBoolean("fromasset")) {
               woQual.delete(MboConstants.NOACCESSCHECK);
            }
         }
      }

      SqlFormat sql = new SqlFormat(this, "assetnum=:1 and siteid=:siteid");
      sql.setObject(1,"ASSET","ASSETNUM",assetnum);
      MboSetRemote assetQualSet = getMboSet("$woAssetQual" + assetnum, "PLUSTASSETQUAL", sql.format());
      // The inner loop leaves woQual on the row with the same qualificationid, or null when no row
      // matches. A matching row that was deleted above is undeleted, and a matching row without
      // the flag is kept and then marked fromasset. For example, with old qualifications Q1,Q2 and
      // new Q2,Q3: Q1 stays deleted, Q2 is restored and Q3 is added.
      for (MboRemote assetQual = assetQualSet.moveFirst(); assetQual != null; assetQual = assetQualSet.moveNext()) {
         String qualificationid = assetQual.getString("qualificationid");
         MboRemote woQual = null;
         for (woQual = woQualReqSet.moveFirst(); woQual != null; woQual = woQualReqSet.moveNext()) {
            if (woQual.getString("qualificationid").equals(qualificationid)) break;
         }
         if (woQual == null) {
            woQual = woQualReqSet.addAtEnd(MboConstants.NOACCESSCHECK);
            woQual.setValue("qualificationid",qualificationid,11L);
         } else if (woQual.getBoolean("fromasset")) {
            woQual.undelete();
         }
         woQual.setValue("fromasset",true,11L);
      }
   }

   /**
    * Runs the QUAL service evaluation on PLUSTDISPASSIGN, then its reset on this record, before
    * any test. Returns 3 when requirements exist and either there are no dispatch assignments or
    * the reset result is not FULLY. Returns 9 otherwise, including when no requirements exist.
    */
   public short hasQualificationProblem(String targetMaxInternalStatus) throws RemoteException, MXException {
      MboSetRemote woQualReqSet = getMboSet("PLUSTWOQUALREQ");
      PlusTQualServiceRemote qualServ = (PlusTQualServiceRemote)MXServer.getMXServer().lookup("QUAL");
      MboSetRemote forRevalSet = getMboSet("PLUSTDISPASSIGN");
      qualServ.evalMboWOQual(forRevalSet);
      String reeValResult = qualServ.resetWOQualReqQualDriverFlag(this);
      if (!qualServ.isMboSetEmpty(woQualReqSet)) {
         if (qualServ.isMboSetEmpty(forRevalSet)) {
            return 3;
         } else if (!reeValResult.equals("FULLY")) {
            return 3;
         }
      }
      return 9;
   }
}
