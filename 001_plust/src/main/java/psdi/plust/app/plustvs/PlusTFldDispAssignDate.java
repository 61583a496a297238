/*
 * Date field for a dispatch assignment's start and finish dates. validate rejects a finish before
 * the start, and STARTDATE also gets the inherited report-date test. action recomputes laborhrs
 * from the two dates in whole minutes, or clears it when either date is null. A start-date change
 * also re-queues the assignment for qualification evaluation.
 */
package psdi.plust.app.plustvs;

import java.rmi.RemoteException;
import java.util.Calendar;

import psdi.mbo.MboConstants;
import psdi.mbo.MboValue;
import psdi.util.MXApplicationException;
import psdi.util.MXException;

public class PlusTFldDispAssignDate extends PlusTFldCommonDateTest
{
  public PlusTFldDispAssignDate (MboValue mbv)
  {
    super(mbv);
  }

  public void validate ( )
    throws MXException, RemoteException
  {
    // Only STARTDATE runs the inherited report-date test; FINISHDATE goes straight to the ordering
    // check.
    if(getMboValue().getAttributeName().equals("STARTDATE"))
      super.validate();

    // Both dates are read from the record, so the same rule applies whichever date was edited.
    MboValue startDate   = getMboValue("startdate");
    MboValue finishDate  = getMboValue("finishdate");

    // Equal dates pass, and a null on either side skips the check.
    if ((!startDate.isNull()) &&
        (!finishDate.isNull()) &&
        (finishDate.getDate().before(
           startDate.getDate())))
    {
      //finish date must not be before start date
      throw new MXApplicationException("plustvs","dispAssignDateError");
    }
  }

  public void action ( )
    throws MXException, RemoteException
  {
    super.action();

    MboValue  startdateMbv   = getMboValue("startdate");
    MboValue  finishdateMbv  = getMboValue("finishdate");

    Calendar startDate   = null;
    Calendar finishdate = null;
    long     lstartDate     = 0;
    long     lfinishdate    = 0;
    long     lTimeDuration  = 0;
    long     lTimeDurationInMinute  = 0;
    double    totalTime   = 0.0;
    // When either date is null, laborhrs is cleared instead of computed.
    if (!startdateMbv.isNull() && !finishdateMbv.isNull() )
    {
      startDate = Calendar.getInstance();
      startDate.setTime(startdateMbv.getDate());
      finishdate = Calendar.getInstance();
      finishdate.setTime(finishdateMbv.getDate());
      // Seconds are zeroed on both dates, so 08:00:45 to 09:30:10 (with no milliseconds) counts as
      // 90 minutes.
      startDate.set(Calendar.SECOND, 0);
      finishdate.set(Calendar.SECOND, 0);

      lstartDate = (startDate.getTime()).getTime();
      lfinishdate = (finishdate.getTime()).getTime();


      lTimeDuration =  lfinishdate - lstartDate;


      // A negative span, where finish is before start, gives zero hours rather than a negative
      // value.
      lTimeDurationInMinute =
        (lTimeDuration >= 0) ?
          lTimeDuration : 0;

      // Integer division truncates the span to whole minutes.
      lTimeDurationInMinute = (lTimeDurationInMinute/60000);

      // Example: 90 minutes gives 1.5 hours; 100 minutes gives about 1.667.
      totalTime = lTimeDurationInMinute/ 60.00;
      getMboValue("laborhrs").setValue(totalTime,11L);
    }
    else
     getMboValue("laborhrs").setValueNull(MboConstants.NOACCESSCHECK);
    // re-queue for qualification evaluation whenever the start date changes
    if(getMboValue().getAttributeName().equals("STARTDATE"))
      ((PlusTDispAssign)getMboValue().getMbo()).
        queueForQualEvaluation();
  }
}
