/*
 * Field logic for description on a PlusTWOAsset record. init makes description read-only once the
 * record has an asset or a location. action copies a new description onto the linked child work
 * order and blanks that work order's assetnum and location.
 */
package psdi.plust.app.workorder;

import java.rmi.RemoteException;

import psdi.mbo.MboConstants;
import psdi.mbo.MboSetRemote;
import psdi.mbo.MboValue;
import psdi.mbo.MboValueAdapter;
import psdi.mbo.SqlFormat;
import psdi.util.MXException;

public class PlusTFldWOAssetDescription extends MboValueAdapter {
  public PlusTFldWOAssetDescription(MboValue mbv) {
     super(mbv);
  }

  /**
   * The READONLY flag on description is set when the record has an asset or a location. It is never cleared
   * here.
   */
  public void init() throws MXException, RemoteException {
      PlusTWOAsset woAsset = (PlusTWOAsset) getMboValue().getMbo();

      if (!woAsset.isNull("assetnum") || !woAsset.isNull("location")) {
        woAsset.setFieldFlag("description", MboConstants.READONLY, true);
      }
  }

  public void action() throws MXException, RemoteException {
    PlusTWOAsset woAsset = (PlusTWOAsset) getMboValue().getMbo();
    // Without a childwonum nothing is looked up. When the work order is not found, the description
    // change stays on this record alone.
    if (!woAsset.isNull("childwonum")) {
      SqlFormat woSqf = new SqlFormat("wonum = :1");
      woSqf.setObject(1, "WORKORDER", "WONUM", woAsset.getString("childwonum"));
      MboSetRemote woSet = woAsset.getMboSet("$wo", "workorder", woSqf.format());
      if (!woSet.isEmpty()) {
        PlusTWORemote wo = (PlusTWORemote) woSet.getMbo(0);
        wo.setValue("description", woAsset.getString("description"), 3L);
        wo.setValue("assetnum", "", 3L);
        wo.setValue("location", "", 3L);
      }
      woSet.close();
    }
  }
}
