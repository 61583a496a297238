/*
 * On load, sets a boolean attribute to true when PMMETER has rows for the record's childpmnum,
 * then runs the inherited initialization. When no rows are found, the loaded value is left as it
 * is and never set to false here.
 */
package psdi.plust.app.workorder;

import java.rmi.RemoteException;

import psdi.mbo.MboConstants;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.mbo.MboValue;
import psdi.mbo.MboValueAdapter;
import psdi.mbo.SqlFormat;
import psdi.util.MXException;

public class PlusTFldWOAssetPmMeter extends MboValueAdapter {
  public PlusTFldWOAssetPmMeter(MboValue mbv) {
    super(mbv);
  }
  
  public void initValue() throws MXException, RemoteException {
    MboRemote woAsset = getMboValue().getMbo();
    String whereClause = " pmnum = :1";
    SqlFormat sqf = new SqlFormat(whereClause);
    sqf.setObject(1, "PM", "PMNUM", woAsset.getString("childpmnum"));
    whereClause = sqf.format();
    MboSetRemote pmMeterSet = woAsset.getMboSet("PLUSTPMMETER", "PMMETER", whereClause);
    if (!pmMeterSet.isEmpty()) {
      // NOACCESSCHECK lets the value be written even when the field is read-only.
      getMboValue().setValue(true, MboConstants.NOACCESSCHECK);
    }
    super.initValue();
  }
}
