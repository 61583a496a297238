package psdi.plust.app.workorder.virtual;

import java.rmi.RemoteException;

import psdi.app.workorder.virtual.ShowAllPlanMboSet;
import psdi.mbo.MboRemote;

/**
 * <p>Title: PlusTShowAllPlanRepairOrderSet</p>
 * <p>Description: Class to manage and show the planification repair work orders.</p>
 */
@SuppressWarnings("serial")
public class PlusTShowAllPlanRepairOrderSet extends ShowAllPlanMboSet
{
  /**
   * Constructor base.
   */
  public PlusTShowAllPlanRepairOrderSet(MboRemote owner) throws RemoteException
  {
    // Both strings are passed to ShowAllPlanMboSet as literals, so renaming this class does not
    // change the first one.
    super(owner, "PlusTShowAllPlanRepairOrderSet", "PLUSTWPSERV");
  }
}
