/*
 * Holds the dispatch record and writes its values back, first to the assignment set that
 * PlusTDispatchAssign.add() prepared and then, for INTERRUPT and FINISH, to the latest labor
 * transaction of the work order. plusTSaveAssignSet is the entry point: it checks and adjusts the
 * assignment for the dispatch type, calls saveAssignSet to copy dates and status and save the
 * assignment set, and then edits the labor transaction. Both methods work on the first record of
 * this set and read the dispatch type from the owning assignment set, so add() must already have
 * run on that record.
 */
package psdi.plust.app.workorder.virtual;

import java.rmi.RemoteException;
import java.util.Date;

import psdi.app.labor.LabTransRemote;
import psdi.app.labor.LabTransSetRemote;
import psdi.app.workorder.AssignmentRemote;
import psdi.app.workorder.AssignmentSetRemote;
import psdi.app.workorder.WMAssignmentSetRemote;
import psdi.app.workorder.virtual.DispatchAssignSet;
import psdi.mbo.Mbo;
import psdi.mbo.MboConstants;
import psdi.mbo.MboRemote;
import psdi.mbo.MboServerInterface;
import psdi.mbo.MboSet;
import psdi.mbo.SqlFormat;
import psdi.plust.app.workorder.PlusTWMAssignmentSetRemote;
import psdi.server.MXServer;
import psdi.util.MXApplicationException;
import psdi.util.MXException;

/**
 * <p>Title: PlusTDispatchAssignSet</p>
 * <p>Description: Non persistent class to manage and show the values about the virtual object DispatchAssignSet.</p>
 */
@SuppressWarnings("serial")
public class PlusTDispatchAssignSet extends DispatchAssignSet implements PlusTDispatchAssignSetRemote
{
  /**
   * Constructor base.
   */
  public PlusTDispatchAssignSet(MboServerInterface ms) throws MXException, RemoteException
  {
    super(ms);
  }

  /**
   * Generates a personalized DispatchAssign object.
   */
  protected Mbo getMboInstance(MboSet ms) throws MXException, RemoteException
  {
    // Each record is made a PlusTDispatchAssign, which the casts in both save methods rely on.
    return new PlusTDispatchAssign(ms);
  }
  
  /**
   * Saves the basic information about the Assignment Set.
   */
  public void saveAssignSet() throws MXException, RemoteException
  {
    WMAssignmentSetRemote owner = (WMAssignmentSetRemote) getOwner().getThisMboSet();
    PlusTDispatchAssign dispatchAssignMbo = (PlusTDispatchAssign) getMbo(0);
    // For STARTED, the record's scheduledate becomes both the assignment's scheduledate and its
    // startdate; for INTERRUPT and FINISH only finishdate is written; any other type saves the
    // assignment set unchanged.
    String dispatchStr = owner.getDispatchStr();
    AssignmentSetRemote assignmentSet = dispatchAssignMbo.getPlusTAssignSet();
    AssignmentRemote assignmentMbo = (AssignmentRemote) assignmentSet.getMbo(0);

    if (dispatchStr.equalsIgnoreCase("STARTED"))
    {
      Date assignStartDate = dispatchAssignMbo.getDate("scheduledate");
      // The status is set to the external value of the STARTED entry of the ASSTAT domain.
      assignmentMbo.setValue("status", getTranslator().toExternalDefaultValue("ASSTAT", "STARTED", dispatchAssignMbo), MboConstants.NOACCESSCHECK);
      assignmentMbo.setValue("scheduledate", assignStartDate, MboConstants.NOACCESSCHECK);
      assignmentMbo.setValue("startdate", assignStartDate, MboConstants.NOACCESSCHECK);
    }
    else if (dispatchStr.equalsIgnoreCase("INTERRUPT") || dispatchStr.equalsIgnoreCase("FINISH"))
    {
      try 
      {
        assignmentMbo.setValue("finishdate", dispatchAssignMbo.getDate("finishdate"), MboConstants.NOACCESSCHECK);
      }
      catch (MXApplicationException mxa) 
      {
        // The workorder finishbeforestart error is rethrown under the plustwo group with the
        // finishdate column title. Any other application error is rethrown as it is.
        if (mxa.getErrorGroup().equalsIgnoreCase("workorder") && mxa.getErrorKey().equalsIgnoreCase("finishbeforestart"))
        {
          throw new MXApplicationException("plustwo", "finishbeforestart", new String[] {dispatchAssignMbo.getMboValue("finishdate").getColumnTitle()});
        }
        throw mxa;
      }
    }
    assignmentSet.save();
  }
  
  /**
   * Saves information about the PlusT Assignment Set.
   */
  public void plusTSaveAssignSet() throws MXException, RemoteException
  {   
    PlusTWMAssignmentSetRemote owner = (PlusTWMAssignmentSetRemote) getOwner().getThisMboSet();
    String dispatchStr = owner.getDispatchStr();
    PlusTDispatchAssign dispatchAssignMbo = (PlusTDispatchAssign) getMbo(0);

    if (dispatchStr.equalsIgnoreCase("STARTED"))
    {
      String laborCode = dispatchAssignMbo.getString("laborcode");
      // Returns the number of a work order where this labor already has a started assignment, or
      // null; a non-null result stops the start with alreadystarted, carrying the labor code and
      // that work order number.
      String wonum = owner.checkIfHasStartedAssignment(laborCode);
      if (wonum != null)
      {
        String[] params = new String[]{laborCode, wonum};
        throw new MXApplicationException("plustwrkmn","alreadystarted", params);
      }
      AssignmentSetRemote assignmentSet  = dispatchAssignMbo.getPlusTAssignSet();
      AssignmentRemote assignmentMbo = (AssignmentRemote) assignmentSet.getMbo(0);
      MboRemote assMbo = assignmentMbo;
      // Writes the labor code on the records of the set from index 0 until getMbo returns null.
      int i = 0;
      while (assMbo != null)
      {
        assMbo.setValue("laborcode", laborCode, MboConstants.NOACCESSCHECK);
        assMbo = assignmentSet.getMbo(i++);
      }
      // A new start clears any interrupt reason that an INTERRUPT left on the first assignment.
      if (!assignmentMbo.isNull("plustinterptreason")) {
        assignmentMbo.setValueNull("plustinterptreason");
      }
      saveAssignSet();
    }
    else if (dispatchStr.equalsIgnoreCase("INTERRUPT"))
    {
      AssignmentSetRemote assignmentSet  = dispatchAssignMbo.getPlusTAssignSet();
      AssignmentRemote assignmentMbo = (AssignmentRemote) assignmentSet.getMbo(0);
      assignmentMbo.setValue("plustinterptreason", dispatchAssignMbo.getString("plustinterptreason"), MboConstants.NOACCESSCHECK);
      // The reason is compared by its internal PLUSTINTERPTREASON value; only PAUSE copies the
      // record's labor code onto the assignment, and other reasons leave it unchanged.
      if (getTranslator().toInternalString("PLUSTINTERPTREASON", 
        assignmentMbo.getString("plustinterptreason"), assignmentMbo).equals("PAUSE"))
      {
        assignmentMbo.setValue("laborcode", dispatchAssignMbo.getString("laborcode"), 11L);
      }
      saveAssignSet();
    }
    else
    {
      saveAssignSet();
    }
    
    // The labor transaction update runs only after saveAssignSet has saved the assignment set, so
    // the query below reads rows as they stand after that save.
    if (dispatchStr.equalsIgnoreCase("INTERRUPT") || dispatchStr.equalsIgnoreCase("FINISH"))
    {
      String wonum = dispatchAssignMbo.getString("wonum");
      // Latest labor transaction of the work order on its site
      SqlFormat sqf = new SqlFormat(getUserInfo(), "refwo = :1 and labtransid = (select max(labtransid) from labtrans " +
        "where refwo = :2 and siteid = :3)");
      sqf.setObject(1, "LABTRANS", "REFWO", wonum);
      sqf.setObject(2, "LABTRANS", "REFWO", wonum);
      sqf.setObject(3, "LABTRANS", "SITEID", dispatchAssignMbo.getString("siteid"));
      String wonumQuery = sqf.format();

      // A separate LABTRANS set is fetched from the server, saved on its own and closed in the
      // finally block whether or not the writes succeed.
      LabTransSetRemote labtransSet = (LabTransSetRemote) MXServer.getMXServer().getMboSet("LABTRANS", getUserInfo());
      try
      {
      // With this query the set holds the row with the highest labtransid for the work order and
      // site; only its first record is edited.
      labtransSet.setWhere(wonumQuery);
      labtransSet.reset();
      LabTransRemote labTrans = (LabTransRemote) labtransSet.getMbo(0);
      labTrans.setValue("plustcomp", dispatchAssignMbo.getString("plustcomp"),MboConstants.NOACCESSCHECK);
      labTrans.setValue("plustpos", dispatchAssignMbo.getString("plustpos"),MboConstants.NOACCESSCHECK);
      labTrans.setValue("plustreason", dispatchAssignMbo.getString("plustreason"),MboConstants.NOACCESSCHECK);
      labTrans.setValue("plustaccomp", dispatchAssignMbo.getString("plustaccomp"),MboConstants.NOACCESSCHECK);
      labTrans.setValue("plustfailure", dispatchAssignMbo.getString("plustfailure"),MboConstants.NOACCESSCHECK);
      labTrans.setValue("transtype", dispatchAssignMbo.getString("transtype"),MboConstants.NOACCESSCHECK);
      labTrans.setValue("memo", dispatchAssignMbo.getString("memo"),MboConstants.NOACCESSCHECK);
      // The READONLY flag is lifted only for the long description write, then set to true whatever it was
      // before.
      labTrans.setFlag(MboConstants.READONLY, false);
      labTrans.setValue("memo_longdescription", dispatchAssignMbo.getString("memo_longdescription"),MboConstants.NOACCESSCHECK);
      labTrans.setFlag(MboConstants.READONLY, true);
      labtransSet.save();
      }
      finally
      {
        labtransSet.close();
      }
    }
  }
}
