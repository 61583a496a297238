package psdi.plust.app.workorder;

import java.rmi.RemoteException;
import java.util.Calendar;

import psdi.app.workorder.FldWOTargetDate;
import psdi.mbo.MboValue;
import psdi.util.MXException;

/**
 * Target date field that calculates the estimated duration from the target dates.
 */
public class PlusTFldVRTargetDate extends FldWOTargetDate
{
  /**
   * Standard constructor.
   * 
   * @param mbv
   *          MboValue.
   */
  public PlusTFldVRTargetDate(MboValue mbv)
  {
    super(mbv);
  }

  /**
   * The action method for calculate Estimated Duration.
   * 
   * @exception MXException
   * @exception RemoteException
   */
  public void action() throws MXException, RemoteException
  {
	  super.action();
    MboValue targStartDate = getMboValue("targstartdate");
    MboValue targCompDate = getMboValue("targcompdate");
        
    
    // Estimated duration is recalculated only when both target dates are set; otherwise estdur
    // keeps its value.
    if (!(targStartDate.isNull() || targCompDate.isNull()))
    {
      Calendar dtTargStartDate = Calendar.getInstance();
      dtTargStartDate.setTime(targStartDate.getDate());
      Calendar dtTargEndDate = Calendar.getInstance();
      dtTargEndDate.setTime(targCompDate.getDate());
      
      // Seconds and milliseconds are zeroed on both ends so the difference counts whole
      // minutes.
      dtTargEndDate.set(java.util.Calendar.SECOND,0);
      dtTargEndDate.set(java.util.Calendar.MILLISECOND,0);
      dtTargStartDate.set(java.util.Calendar.SECOND,0);
      dtTargStartDate.set(java.util.Calendar.MILLISECOND,0);
      
      long lTargStartDate = dtTargStartDate.getTime().getTime();
      long lTargEndDate = dtTargEndDate.getTime().getTime();
      
      long lTimeDuration = lTargEndDate - lTargStartDate;
      // Minutes truncate toward zero, then hours keep a fraction: 90 minutes gives 1.5, and an end
      // before the start gives a negative duration.
      long lTimeDurationInMinute = lTimeDuration / (1000 * 60);  //in minute
      double totalTime = (double)lTimeDurationInMinute / 60;       // duration in hours
      getMboValue("estdur").setValue(totalTime);
    }
  }
}
