/*
 * Domain for pmnum on a PlusTWOAsset record, with a lookup over the PM records of the record's
 * insert site. validate runs the shared location test and checks that a newly entered pmnum exists
 * in PM. action makes childwonum and masterpmnum read-only while a PM is set and stores in pmmeter
 * whether that PM has meter rows. initValue reuses action for records loaded with a pmnum.
 */
package psdi.plust.app.workorder;

import java.rmi.RemoteException;

import psdi.mbo.MAXTableDomain;
import psdi.mbo.MboConstants;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.mbo.MboValue;
import psdi.mbo.SqlFormat;
import psdi.util.MXApplicationException;
import psdi.util.MXException;

public class PlusTFldWOAssetPmnum extends MAXTableDomain {

  public PlusTFldWOAssetPmnum(MboValue mbv) {
    super(mbv);

    String attName = getMboValue().getAttributeName();
    setRelationship("PM", "pmnum = :" + attName);

  }
  public MboSetRemote getList() throws MXException, RemoteException {
    String whereClause = " siteid = :1";
    SqlFormat sqf = new SqlFormat(whereClause);
    // The lookup is limited to the site that getInsertSite reports.
    String siteId = getMboValue().getMbo().getInsertSite();
    sqf.setObject(1, "SITE", "SITEID", siteId);
    whereClause = sqf.format();

    return getMboSet(whereClause);
  }

  /**
   * When a record loads with a pmnum, action reruns, which also refreshes pmmeter, and the READONLY flag is
   * then set on childwonum and masterpmnum.
   */
  public void initValue() throws MXException, RemoteException {
    PlusTWOAsset woAsset = (PlusTWOAsset) getMboValue().getMbo();
    if (!woAsset.isNull("pmnum")) {
      action();
      woAsset.setFieldFlag("childwonum", MboConstants.READONLY, true);
      woAsset.setFieldFlag("masterpmnum", MboConstants.READONLY, true);
    }
  }

  public void validate() throws MXException, RemoteException {

    PlusTWOAsset woAsset = (PlusTWOAsset) getMboValue().getMbo();

    if (!woAsset.isNull("location")) {
      MboSetRemote locSet;
      locSet = woAsset.getMboSet("PLUSTLOCATIONS");

      if (locSet.isEmpty()) {
        throw new MXApplicationException("plustworkorder", "isNotaValidLoc");
      }

      // Narrowed to enabled locations that are not STOREROOM, COURIER or LABOR, the related set
      // must still return a row.
      locSet.setWhere("(disabled is null or disabled = :no) and type not in ('STOREROOM', 'COURIER', 'LABOR')");
      locSet.reset();

      if (locSet.isEmpty()) {
        throw new MXApplicationException("plustworkorder", "isNotaValidLoc");
      } else {
          locSet.close();
      }
    }

    String initVal = getMboValue().getInitialValue().asString();

    // A value equal to the loaded one (case ignored), or an empty one, returns before the PM
    // lookup.
    if (woAsset.getString("pmnum").equalsIgnoreCase(initVal) || woAsset.getMboValue("pmnum").isNull()) {
      return;
    }
    else {
      SqlFormat pmSqf = new SqlFormat("pmnum = :1");
      pmSqf.setObject(1, "PM", "PMNUM", woAsset.getString("pmnum"));
      MboSetRemote pmSet = woAsset.getMboSet("$pm", "pm", pmSqf.format());

      if (pmSet.isEmpty()) {
        // No PM row with the entered number raises notValidPM.
        throw new MXApplicationException("plustworkorder", "notValidPM");
      }
    }
  }

  /**
   * The READONLY flag on childwonum and masterpmnum follows whether pmnum has a value.
   */
  public void action() throws MXException, RemoteException {
    MboRemote woAsset = getMboValue().getMbo();
    // The READONLY flag on childwonum is set on its value first and then set again from whether
    // pmnum is empty.
    getMboValue("childwonum").setFlag(MboConstants.READONLY, true);
    woAsset.setFieldFlag("childwonum", MboConstants.READONLY, !woAsset.isNull("pmnum"));
    woAsset.setFieldFlag("masterpmnum", MboConstants.READONLY, !woAsset.isNull("pmnum"));
    
    // The :pmnum bind takes this record's pmnum. A PM with at least one PMMETER row makes pmmeter
    // true, and a PM without meters makes it false.
    MboSetRemote pmMeterSet = woAsset.getMboSet("$pmMeterSet", "PMMETER", "pmnum = :pmnum");
    
    woAsset.setValue("pmmeter", !pmMeterSet.isEmpty(), MboConstants.NOACCESSCHECK);
    
  }
}
