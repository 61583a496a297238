package psdi.plust.webclient.beans.plustasset;

import java.rmi.RemoteException;

import psdi.util.MXException;
import psdi.webclient.system.beans.DataBean;
import psdi.webclient.system.controller.WebClientEvent;

/**
 * Data bean for the view options dialog box of the asset chronology.
 * Event methods are called with the chronology options record as their argument.
 */
public class PlusTChronologyViewOptionsBean extends DataBean {

  public PlusTChronologyViewOptionsBean() {
  }
  /**
   * Event methods are looked up with a single parameter of the chronology options type, and the
   * current record is passed as that argument.
   */
  public int callMethod(WebClientEvent event) throws MXException, NoSuchMethodException, RemoteException {
    try {
      Class[] paramTypes = { Class.forName( "psdi.plust.app.asset.virtual.PlusTAssetChronologyOptionsRemote") }; //only passing in the chronology options record
      Object[] params = { getMbo() };
      return callMethod(event, paramTypes, params);
    }
    catch (Exception mxe) {
      if (mxe instanceof MXException)
        throw (MXException) mxe;
      // Any exception that is not an MXException, including a missing method, is printed and 0 is
      // returned.
      mxe.printStackTrace();
    }
    return 0;
  }
}
