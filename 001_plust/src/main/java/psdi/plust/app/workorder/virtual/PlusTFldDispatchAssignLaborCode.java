/*
 * Checks a labor code entered on the dispatch record. After the base labor code checks, it rejects
 * a labor whose calendar or shift is missing, as seen through its craft rate for the record's
 * organization.
 */
package psdi.plust.app.workorder.virtual;

import java.rmi.RemoteException;

import psdi.app.labor.FldLaborcode;
import psdi.app.labor.LaborCraftRateRemote;
import psdi.mbo.MboRemote;
import psdi.mbo.MboValue;
import psdi.mbo.SqlFormat;
import psdi.util.MXApplicationException;
import psdi.util.MXException;

/**
 * <p>Title: PlusTFldDispatchAssignLaborCode</p>
 * <p>Description: Validates the laborcodes that are used into the DispatchAssign virtual object.</p>
 */
@SuppressWarnings("serial")
public class PlusTFldDispatchAssignLaborCode extends FldLaborcode
{
  public PlusTFldDispatchAssignLaborCode(MboValue mbv) throws MXException
  {
    super(mbv);
    
  }
  
  /**
   * Validates the values into the field.
   */
  public void validate() throws MXException, RemoteException
  {
    super.validate();
    String laborCode = getMboValue().getString();
    MboRemote mbo = getMboValue().getMbo();
    SqlFormat sqf = new SqlFormat(mbo.getUserInfo(), "orgid = :1 and laborcode = :2");
    sqf.setObject(1, "LABORCRAFTRATE", "ORGID", mbo.getString("orgid"));
    sqf.setObject(2, "LABORCRAFTRATE", "LABORCODE", laborCode);
    // The relation name carries the labor code, for example code X gives $LABORCRAFTRATEX, so each
    // code gets its own set; only the first matching craft rate row is checked.
    LaborCraftRateRemote laborCraftRateMbo = 
      (LaborCraftRateRemote) mbo.getMboSet("$LABORCRAFTRATE" + laborCode, "LABORCRAFTRATE", sqf.format()).getMbo(0); 
    // With no craft rate row for the organization and code, the value passes without the calendar
    // or shift check.
    if (laborCraftRateMbo!= null)
    {
      if (laborCraftRateMbo.isNull("LABOR.PERSONCAL.calnum"))
      {
        throw new MXApplicationException("workman", "LaborWithNoCalendar");
      }
      if (laborCraftRateMbo.isNull("LABOR.PERSONCAL.shiftnum"))
      {
        throw new MXApplicationException("workman", "LaborWithNoShift");
      }
    }
  }
}
