package psdi.plust.app.workorder;

import java.rmi.RemoteException;

import psdi.mbo.Mbo;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSet;
import psdi.util.MXException;

/**
 * Review of a work order's change (PLUSTCPREVIEW): the responsible department and person, and the
 * sendto flag that picks the reviewers a communication is sent to.
 * 
 */
public class PlusTCPReview extends Mbo implements PlusTCPReviewRemote
{

  public PlusTCPReview(MboSet ms) throws RemoteException
  {
    super(ms);
  }

  /**
   * Under a work order owner, the new review is keyed to it: cmpid takes the wonum, and siteid
   * and orgid are copied.
   */
  public void add() throws MXException, RemoteException
  {
    super.add();
    MboRemote owner = getOwner();
    if (owner != null && owner.isBasedOn("WORKORDER"))
    {
      setValue("cmpid", owner.getString("wonum"), 11L);
      setValue("siteid", owner.getString("siteid"), 11L);
      setValue("orgid", owner.getString("orgid"), 11L);
    }
  }
}
