package psdi.plust.app.plustvs;

import java.rmi.RemoteException;

import psdi.app.labor.FldLaborcode;
import psdi.mbo.Mbo;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSet;
import psdi.mbo.MboValue;
import psdi.security.UserInfo;
import psdi.server.MXServer;
import psdi.util.MXApplicationException;
import psdi.util.MXApplicationYesNoCancelException;
import psdi.util.MXException;

/**
 * Labor code field that warns when the labor already has conflicting assignments on the owner.
 */
public class PlusTFldCommonDriverTest extends FldLaborcode {
  public PlusTFldCommonDriverTest(MboValue mbv) throws MXException {
    super(mbv);
  }

  public void validate ( )
    throws MXException, RemoteException
  {
    super.validate();

    if(!getMboValue().isNull())
    {
      // The labor code is read from the first record of getMboSet(), not from this value's text.
      MboRemote driver = getMboSet().getMbo(0);
      String laborcode = driver.getString("laborcode");

      // Count the labor's conflicting dispatch assignments and other assignments on the owner.
      int confVR = (((PlusTVSRemote) getMboValue().getMbo().getOwner())
        .getDispAssignConflicts(laborcode)).count();
      //warn the user if confVR + confNonVR is not zero; if interactive, let the user decide whether to keep the value
      int confNonVR = (((PlusTVSRemote) getMboValue().getMbo().getOwner())
        .getAssignConflicts(laborcode)).count();
      // A total of zero passes silently; for example, 2 dispatch conflicts plus 1 other conflict
      // show 3 in the dialog.
      if(confVR + confNonVR != 0)
      {
        Mbo mbo = getMboValue().getMbo();
        UserInfo userInfo = mbo.getUserInfo();
        if(userInfo.isInteractive())
        {
          int userInput = MXApplicationYesNoCancelException.getUserInput(
                  "overrideSchedDrivernum",
                  MXServer.getMXServer(),
                  userInfo);
          switch(userInput)
          {
            case -1: /* no answer yet: ask the user */
              //count of conflicts and laborcode passed to the error message dialog
              String[] params =
              {
                laborcode,
                new Integer(confVR+confNonVR).toString()};
              throw new MXApplicationYesNoCancelException ("overrideSchedDrivernum" , "plustvs", "dispatchLaborConflicts",params);
            case 16: /* declined: restore the previous value */
              getMboValue().setValue(getMboValue().getPreviousValue().asString(),11L);
              break;
            // Any other answer keeps the new labor code.
            default:
              break;
          }
        }
        else
        {
          ((MboSet)(mbo.getThisMboSet())).addWarning(new MXApplicationException("plustvs","dispatchLaborConflicts"));
        }
      }
    }
  }
}
