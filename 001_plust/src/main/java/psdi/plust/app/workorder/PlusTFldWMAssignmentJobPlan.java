package psdi.plust.app.workorder;

import java.rmi.RemoteException;

import psdi.app.workorder.FldWOJobPlan;
import psdi.mbo.MboValue;
import psdi.util.MXException;

/**
 * Uses the inherited job plan handling everywhere except initialization.
 */
public class PlusTFldWMAssignmentJobPlan extends FldWOJobPlan
{
 /**
  * Standard constructor.
  * @param mbv 		Mbo value.
  * @exception 		MXException
  */
 public PlusTFldWMAssignmentJobPlan(MboValue mbv) throws MXException
 {
  super(mbv);
 }

  // skips the inherited initialization
  public void init() throws MXException, RemoteException
 {
 }
}
