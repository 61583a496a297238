/*
 * Fills one non-persistent dispatch record from an assignment set after running the start,
 * interrupt or finish action on it. add() takes the assignment set, the dispatch type and the
 * selected labor from the owning set, runs the action, then copies dates, work order values and a
 * labor code into this record according to the type. The assignment set is kept in a field so
 * PlusTDispatchAssignSet can reach it through getPlusTAssignSet when saving, so add() must run
 * before that save.
 */
package psdi.plust.app.workorder.virtual;

import java.rmi.RemoteException;
import java.util.Date;
import java.util.Vector;

import psdi.app.workorder.AssignmentRemote;
import psdi.app.workorder.AssignmentSetRemote;
import psdi.app.workorder.WORemote;
import psdi.app.workorder.virtual.DispatchAssign;
import psdi.mbo.MboConstants;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSet;
import psdi.mbo.NonPersistentMboRemote;
import psdi.plust.app.workorder.PlusTAssignmentSetRemote;
import psdi.plust.app.workorder.PlusTWMAssignmentSetRemote;
import psdi.util.MXException;

/**
 * <p>Title: PlusTDispatchAssign</p>
 * <p>Description: Non persistent class to manage and show the values about the virtual object DispatchAssign.</p>
 */
@SuppressWarnings("serial")
public class PlusTDispatchAssign extends DispatchAssign implements NonPersistentMboRemote
{
  /**
   * Constructor base.
   */
  public PlusTDispatchAssign(MboSet ms) throws MXException, RemoteException
  {
    super(ms);
  }
  
  /**
   * Set by add() and returned by getPlusTAssignSet; null until add() has run.
   */
  private PlusTAssignmentSetRemote assignSet = null;
  /**
   * Dispatch type copied from the owner set in add(); compared case-insensitively against STARTED,
   * INTERRUPT and FINISH.
   */
  protected String dispatchStr = null;
 
  /**
   * Runs the dispatch action on the assignment set and fills the values of this object
   * according to the dispatch type.
   */
  public void add() throws MXException, RemoteException
  {
    PlusTWMAssignmentSetRemote owner = (PlusTWMAssignmentSetRemote) getOwner().getThisMboSet();
    assignSet = (PlusTAssignmentSetRemote) owner.getAssignSet();
    dispatchStr = owner.getDispatchStr();
    // The labor code is read before the action runs, so the INTERRUPT branch writes the
    // assignment's labor code as it was beforehand, while FINISH reads it again afterwards.
    AssignmentRemote assignMbo = (AssignmentRemote) assignSet.getMbo(0);
    String assngmentlaborCode = assignMbo.getString("laborcode");
    Date currentDate = null;
  
    if (dispatchStr.equalsIgnoreCase("STARTED"))
    {
    	assignSet.startAssignment();
    }
    else if (dispatchStr.equalsIgnoreCase("INTERRUPT"))
    {
    	assignSet.interruptAssignment();
    }
    else if (dispatchStr.equalsIgnoreCase("FINISH"))
    {
    	assignSet.finishAssignment();
    }
    // Read only after the action, so it holds the date the action left on the set; it fills
    // scheduledate for STARTED and finishdate for INTERRUPT and FINISH.
    currentDate = assignSet.getPlusTFinishDate();
    // Re-read after the action. The assignmentid is set for every dispatch type, and a type
    // matching none of the three names gets no other value.
    assignMbo = (AssignmentRemote) assignSet.getMbo(0);
    setValue("assignmentid", assignMbo.getInt("assignmentid"));
    Date scheduleDate = assignMbo.getDate("scheduledate");
    WORemote woMbo =(WORemote) assignMbo.getMboSet("WORKORDER").getMbo(0);
    if (dispatchStr.equalsIgnoreCase("STARTED"))
    {
      setValue("wonum", woMbo.getString("wonum"));
      setValue("description", woMbo.getString("description"));
      setValue("scheduledate", currentDate);
      // Only the first selected labor is used; with no selection, laborcode is set to an empty
      // string.
      Vector laborSelVector = owner.getSelectedLaborSet();
      String laborCode = "";
      if (laborSelVector != null && !laborSelVector.isEmpty()) 
      {
        MboRemote mboRemote = (MboRemote)laborSelVector.elementAt(0);
        laborCode = mboRemote.getString("laborcode");
      }    
      setValue("laborcode", laborCode, 11L);
    }
    else if (dispatchStr.equalsIgnoreCase("INTERRUPT"))
    {
      // INTERRUPT uses the assignment's scheduledate as the start and also copies the work order
      // status, while FINISH starts from the assignment's startdate.
      setValue("scheduledate", scheduleDate);
      setValue("finishdate", currentDate);
      setValue("status", woMbo.getString("status")); 
      setValue("wonum", woMbo.getString("wonum"),MboConstants.NOACCESSCHECK);
      // transtype gets the external value of the WORK entry of the LTTYPE domain, the same in
      // INTERRUPT and FINISH.
      setValue("transtype", getTranslator().toExternalDefaultValue("LTTYPE", "WORK", woMbo),MboConstants.NOACCESSCHECK);
      setValue("plustcomp", woMbo.getString("plustcomp"),MboConstants.NOACCESSCHECK);
      setValue("plustpos", woMbo.getString("plustpos"),MboConstants.NOACCESSCHECK);
      setValue("plustfailure", woMbo.getString("plustfailure"),MboConstants.NOACCESSCHECK);
      setValue("plustreason", woMbo.getString("plustreason"),MboConstants.NOACCESSCHECK);
      setValue("plustaccomp", woMbo.getString("plustaccomp"),MboConstants.NOACCESSCHECK);
      setValue("laborcode", assngmentlaborCode,MboConstants.NOACCESSCHECK);    
    }
    else if (dispatchStr.equalsIgnoreCase("FINISH"))
    {
      setValue("scheduledate", assignMbo.getDate("startdate"));
      setValue("finishdate", currentDate);
      setValue("wonum", woMbo.getString("wonum"),MboConstants.NOACCESSCHECK);
      setValue("transtype", getTranslator().toExternalDefaultValue("LTTYPE", "WORK", woMbo),MboConstants.NOACCESSCHECK);
      setValue("plustcomp", woMbo.getString("plustcomp"),MboConstants.NOACCESSCHECK);
      setValue("plustpos", woMbo.getString("plustpos"),MboConstants.NOACCESSCHECK);
      setValue("plustfailure", woMbo.getString("plustfailure"),MboConstants.NOACCESSCHECK);
      setValue("plustreason", woMbo.getString("plustreason"),MboConstants.NOACCESSCHECK);
      setValue("plustaccomp", woMbo.getString("plustaccomp"),MboConstants.NOACCESSCHECK);
      setValue("laborcode", assignMbo.getString("laborcode"),MboConstants.NOACCESSCHECK); 
    }
  }

  /**
   * Returns the current Assignment MboSet.
   */
  public AssignmentSetRemote getPlusTAssignSet() throws MXException, RemoteException
  {
    return assignSet;
  }	
}
