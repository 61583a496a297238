/*
 * Field logic for jpnum on a PlusTWOAsset record, built on the standard job plan field. The lookup
 * copies jpnum from the selected job plan, and each change is passed on to the linked child work
 * order.
 */
package psdi.plust.app.workorder;

import java.rmi.RemoteException;

import psdi.app.jobplan.FldJpnum;
import psdi.mbo.MboSetRemote;
import psdi.mbo.MboValue;
import psdi.mbo.SqlFormat;
import psdi.util.MXException;

public class PlusTFldWOAssetJpnum extends FldJpnum {
  public PlusTFldWOAssetJpnum(MboValue mbv) throws MXException {
     super(mbv);
     
     setLookupKeyMapInOrder(new String[] {"jpnum"}, new String[] { "jpnum"});
  }

  public void action() throws MXException, RemoteException {
    PlusTWOAsset woAsset = (PlusTWOAsset) getMboValue().getMbo();
    // Nothing is looked up without a childwonum. When no work order matches that number, the new
    // jpnum stays local to this record.
    if (!woAsset.isNull("childwonum")) {
      SqlFormat woSqf = new SqlFormat("wonum = :1");
      woSqf.setObject(1, "WORKORDER", "WONUM", woAsset.getString("childwonum"));
      MboSetRemote woSet = woAsset.getMboSet("$wo", "workorder", woSqf.format());
      if (!woSet.isEmpty()) {
        PlusTWORemote wo = (PlusTWORemote) woSet.getMbo(0);
        wo.setValue("jpnum", woAsset.getString("jpnum"), 3L);
      }
      woSet.close();
    }
  }
}
