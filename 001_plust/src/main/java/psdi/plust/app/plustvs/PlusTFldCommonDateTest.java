/*
 * Shared field validator. For a date attribute it warns when the value is earlier than the owner's
 * reportdate, and for ESTDUR it rejects negative values. Interactive users answer a yes/no/cancel
 * prompt and may keep or revert the value, while non-interactive sessions only get a warning added
 * to the set. A null value skips every check.
 */
package psdi.plust.app.plustvs;

import java.rmi.RemoteException;

import psdi.mbo.Mbo;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSet;
import psdi.mbo.MboValue;
import psdi.mbo.MboValueAdapter;
import psdi.security.UserInfo;
import psdi.server.MXServer;
import psdi.util.MXApplicationException;
import psdi.util.MXApplicationYesNoCancelException;
import psdi.util.MXException;

public class PlusTFldCommonDateTest extends MboValueAdapter {
  public PlusTFldCommonDateTest (MboValue mbv) {
    super (mbv);
  }

  public void validate ( )
    throws MXException, RemoteException
  {
    // Base validation runs first, before the date or duration test.
    super.validate();

    MboValue mbv = getMboValue();
    if ( !mbv.isNull() )
    {
      //every attribute except ESTDUR is a date checked against the owner's report date
      boolean isStartDateTest = !mbv.getAttributeName().equals("ESTDUR");
      
      if(isStartDateTest)
      {
        MboRemote owner = mbv.getMbo().getOwner();
        // With no owner the date test is skipped. Example: reportdate 10:00 and value 09:00 gives
        // after() true and starts the prompt.
        if (owner != null && owner.getDate("reportdate").after(mbv.getDate()))
        {
          Mbo mbo = mbv.getMbo();
          UserInfo userInfo = mbo.getUserInfo();
          if(userInfo.isInteractive())
          {
            int userInput = 
              MXApplicationYesNoCancelException.getUserInput(
              "testReportDate",
              MXServer.getMXServer(),
              userInfo);
            // A "no" answer reverts the value; any other answer keeps the new value.
            switch(userInput)
            {
              case -1: /* no answer yet: ask the user */
                // Throwing ends this pass and shows the question; the answer is then read under
                // the same testReportDate key on the next call.
                throw new MXApplicationYesNoCancelException("testReportDate","plustvs","schedBeforeReport");
              case 16: /* declined: restore the previous value */
                getMboValue().setValue(mbv.getPreviousValue().asDate(),3L);
                break;
              default:
                break;
            }
          }
          else
          {
            ((MboSet)(mbo.getThisMboSet())).addWarning(new MXApplicationException("plustvs", "schedBeforeReportNotInt"));
          }
        }
      }
      else
      {
        // Example: ESTDUR -0.5 is rejected, while 0.0 passes.
        if(mbv.getDouble()<0.0)
          //a negative duration is not valid
          throw new MXApplicationException("system","notvalidmaxvarvalue");
      }
    }
  }
}
