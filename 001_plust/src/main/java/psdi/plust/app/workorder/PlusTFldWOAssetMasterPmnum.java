/*
 * Domain for masterpmnum on a PlusTWOAsset record, with a MASTERPM lookup. validate checks the
 * location, forbids a master PM on a description-only record and confirms that a newly entered
 * number exists in MASTERPM. initValue and action make childwonum and pmnum read-only while a
 * master PM is set. Together with the childwonum and pmnum field classes, this means setting any
 * one of the three link fields locks the other two.
 */
package psdi.plust.app.workorder;

import java.rmi.RemoteException;

import psdi.mbo.MAXTableDomain;
import psdi.mbo.MboConstants;
import psdi.mbo.MboSetRemote;
import psdi.mbo.MboValue;
import psdi.mbo.SqlFormat;
import psdi.util.MXApplicationException;
import psdi.util.MXException;

public class PlusTFldWOAssetMasterPmnum extends MAXTableDomain {
  public PlusTFldWOAssetMasterPmnum(MboValue mbv) {
    super(mbv);

    String attName = getMboValue().getAttributeName();

    setRelationship("MASTERPM", "masterpmnum = :" + attName);

    String[] source = {"masterpmnum"};
    String[] target = {"masterpmnum"};

    // Target and source are both masterpmnum, so the selected master PM's number is copied
    // unchanged.
    setLookupKeyMapInOrder(target, source);
  }

  /**
   * When a record loads with a masterpmnum, the READONLY flag is set on childwonum and pmnum.
   */
  public void initValue() throws MXException, RemoteException {
    PlusTWOAsset woAsset = (PlusTWOAsset) getMboValue().getMbo();
    if (!woAsset.isNull("masterpmnum")) {
      woAsset.setFieldFlag("childwonum", MboConstants.READONLY, true);
      woAsset.setFieldFlag("pmnum", MboConstants.READONLY, true);
    }
  }
  
  public void validate() throws MXException, RemoteException {

    PlusTWOAsset woAsset = (PlusTWOAsset) getMboValue().getMbo();

    // This is the same two-stage location test used for childwonum and pmnum. The set closes only
    // when both stages pass.
    if (!woAsset.isNull("location")) {
      MboSetRemote locSet;
      locSet = woAsset.getMboSet("PLUSTLOCATIONS");

      if (locSet.isEmpty()) {
        throw new MXApplicationException("plustworkorder", "isNotaValidLoc");
      }

      locSet.setWhere("(disabled is null or disabled = :no) and type not in ('STOREROOM', 'COURIER', 'LABOR')");
      locSet.reset();

      if (locSet.isEmpty()) {
        throw new MXApplicationException("plustworkorder", "isNotaValidLoc");
      }
      else {
        locSet.close();
      }
    }

    // A record with a description but neither a location nor an asset may not carry a master PM.
    // If the PLUSTMASTERPM relationship returns any row, masterPMNotAllowed is raised.
    if (woAsset.isNull("location") && woAsset.isNull("assetnum") && !woAsset.isNull("description")) {
        MboSetRemote pmSet = woAsset.getMboSet("PLUSTMASTERPM");
        if (!pmSet.isEmpty()) {
           throw new MXApplicationException("plustworkorder", "masterPMNotAllowed");
        }
        else {
           pmSet.close();
        }
    }

    String initVal = getMboValue().getInitialValue().asString();

    // An unchanged value (case ignored) or an empty value skips the existence check, so clearing
    // the field passes this step.
    if (woAsset.getString("masterpmnum").equalsIgnoreCase(initVal) || woAsset.getMboValue("masterpmnum").isNull()) {
      return;
    }
    else {
      SqlFormat pmSqf = new SqlFormat("masterpmnum = :1");
      pmSqf.setObject(1, "MASTERPM", "MASTERPMNUM", woAsset.getString("masterpmnum"));
      MboSetRemote pmSet = woAsset.getMboSet("$masterpm", "masterpm", pmSqf.format());

      // No MASTERPM row with the entered number raises notValidMasterPM.
      if (pmSet.isEmpty()) {
        throw new MXApplicationException("plustworkorder", "notValidMasterPM");
      }
    }
  }

  /**
   * The READONLY flag on childwonum and pmnum tracks whether masterpmnum has a value.
   */
  public void action() throws MXException, RemoteException {
    PlusTWOAsset woAsset = (PlusTWOAsset) getMboValue().getMbo();
    woAsset.setFieldFlag("childwonum", MboConstants.READONLY, !woAsset.isNull("masterpmnum"));
    woAsset.setFieldFlag("pmnum", MboConstants.READONLY, !woAsset.isNull("masterpmnum"));
  }

}
