/*
 * Field logic for the childwonum attribute of a PlusTWOAsset record, which links the record to
 * another work order. The constructor binds the lookup to WORKORDER and copies a selected work
 * order's wonum into childwonum. validate first tests the record's location, then, only for a
 * changed value, checks that the work order exists, has internal status WAPPR and is not already
 * carried by a stored PLUSTWOASSET row. initValue and action keep pmnum and masterpmnum read-only
 * while a child work order is linked. action also writes this record's wonum, jpnum and asset or
 * location onto the linked work order.
 */
package psdi.plust.app.workorder;

import java.rmi.RemoteException;

import psdi.mbo.MAXTableDomain;
import psdi.mbo.MboConstants;
import psdi.mbo.MboSetRemote;
import psdi.mbo.MboValue;
import psdi.mbo.SqlFormat;
import psdi.server.MXServer;
import psdi.util.MXApplicationException;
import psdi.util.MXException;

/**
 * <p>Title: PlusTFldWOAssetChildWonum</p>
 *
 * <p>Description: Domain for the child work order number of a work order
 * asset record.</p>
 */
public class PlusTFldWOAssetChildWonum extends MAXTableDomain {

  public PlusTFldWOAssetChildWonum(MboValue mbv) {
    super(mbv);

    getMboValue().getAttributeName();

    setRelationship("WORKORDER", "");
    // The lookup key map targets childwonum from the source wonum, so picking a work order in the
    // lookup fills in its number.
    setLookupKeyMapInOrder(new String[] {
                           "childwonum"}, new String[] {
                           "wonum"});
  }

  public MboSetRemote getList() throws MXException, RemoteException {
    return getMboSet("");
  }

  public void validate() throws MXException, RemoteException {

    PlusTWOAsset woAsset = (PlusTWOAsset) getMboValue().getMbo();
    // An empty childwonum skips every check, so clearing the link always passes validation.
    if (woAsset.isNull("childwonum")) {
      return;
    }

    if (!woAsset.isNull("location")) {
      MboSetRemote locSet;
      // The location test has two stages: the related set must return rows at all, and once
      // narrowed to enabled locations not of type STOREROOM, COURIER or LABOR it must still return
      // rows. Both failures raise the same isNotaValidLoc message.
      locSet = woAsset.getMboSet("PLUSTLOCATIONS");

      if (locSet.isEmpty()) {
        throw new MXApplicationException("plustworkorder", "isNotaValidLoc");
      }

      locSet.setWhere("(disabled is null or disabled = :no) and type not in ('STOREROOM', 'COURIER', 'LABOR')");
      // reset re-queries the set so the narrowed where clause applies before the second emptiness
      // test.
      locSet.reset();

      if (locSet.isEmpty()) {
        throw new MXApplicationException("plustworkorder", "isNotaValidLoc");
      }
    }

    String initVal = getMboValue().getInitialValue().asString();

    // The comparison with the loaded value ignores case, so changing 'wo100' back to 'WO100'
    // returns here and skips the existence, status and duplicate checks.
    if (woAsset.getString("childwonum").equalsIgnoreCase(initVal)) {
      return;
    }
    else {
      SqlFormat woSqf = new SqlFormat("wonum = :1");
      woSqf.setObject(1, "WORKORDER", "WONUM", woAsset.getString("childwonum"));
      // No matching work order for the entered number raises notValid.
      MboSetRemote woSet = woAsset.getMboSet("$wo", "workorder", woSqf.format());

      if (woSet.isEmpty()) {
        throw new MXApplicationException("plustworkorder", "notValid");
      }
      else {

        PlusTWORemote wo = (PlusTWORemote) woSet.moveFirst();
        // The status is mapped to its internal WOSTATUS value first, so any synonym of WAPPR also
        // passes.
        String woStatus = getTranslator().toInternalString("WOSTATUS", wo.getString("status"));
        if (!"WAPPR".equals(woStatus)) {
          throw new MXApplicationException("plustworkorder", "invalidWorkorder");
        }
        else {
          SqlFormat assetSqf = new SqlFormat("childwonum = :1");
          assetSqf.setObject(1, "PLUSTWOASSET", "CHILDWONUM", woAsset.getString("childwonum"));
          MboSetRemote woAssetSet = woAsset.getMboSet("$plustwoasset", "plustwoasset",
              assetSqf.format());
          // A stored PLUSTWOASSET row that already holds this childwonum blocks the value with
          // alreadyExist. This keeps a second record from linking the same work order through this
          // field.
          if (!woAssetSet.isEmpty()) {
            throw new MXApplicationException("plustworkorder", "alreadyExist");
          }
        }
      }
    }
  }

  public void initValue() throws MXException, RemoteException {
    PlusTWOAsset woAsset = (PlusTWOAsset) getMboValue().getMbo();
    // Only a non-empty childwonum sets the flags on load, and nothing is cleared when it is empty.
    if (!woAsset.isNull("childwonum")) {
      woAsset.setFieldFlag("pmnum", MboConstants.READONLY, true);
      woAsset.setFieldFlag("masterpmnum", MboConstants.READONLY, true);
    }
  }

  /**
   * The READONLY flag on pmnum and masterpmnum is set while childwonum has a value and cleared when it is
   * emptied. The linked work order then takes this record's wonum as plustcmpnum and parent, plus
   * its assetnum, or else its location, when one is set.
   */
  public void action() throws MXException, RemoteException {
    PlusTWOAsset woAsset = (PlusTWOAsset) getMboValue().getMbo();
    woAsset.setFieldFlag("pmnum", MboConstants.READONLY, !woAsset.isNull("childwonum"));
    woAsset.setFieldFlag("masterpmnum", MboConstants.READONLY,
                         !woAsset.isNull("childwonum"));

    // The linked work order is matched on childwonum and this record's siteid. When none matches,
    // nothing is written, but the set is still closed.
    SqlFormat woSqf = new SqlFormat("wonum = :1 and siteid = :2");
    woSqf.setObject(1, "WORKORDER", "WONUM", woAsset.getString("childwonum"));
    woSqf.setObject(2, "WORKORDER", "SITEID", woAsset.getString("siteid"));
    MboSetRemote woSet = woAsset.getMboSet("$wosite", "workorder", woSqf.format());

    if (!woSet.isEmpty()) {
      PlusTWORemote wo = (PlusTWORemote) woSet.getMbo(0);
      // Both plustcmpnum and parent on the child take this record's wonum.
      wo.setValue("plustcmpnum", woAsset.getString("wonum"), 3L);
      wo.setValue("parent", woAsset.getString("wonum"), 11L);

      MXServer mxServer = MXServer.getMXServer();
      PlusTWOSetRemote woMboSet = (PlusTWOSetRemote) mxServer.getMboSet("WORKORDER",
          woAsset.getUserInfo());
      SqlFormat siteSqf = new SqlFormat("wonum = :1 and siteid = :2");
      siteSqf.setObject(1, "WORKORDER", "WONUM", woAsset.getString("childwonum"));
      siteSqf.setObject(2, "WORKORDER", "SITEID", woAsset.getString("siteid"));
      woMboSet.setWhere(siteSqf.format());

      // jpnum is written to wo; the separate WORKORDER set fetched by wonum and siteid is
      // closed afterwards.
      PlusTWORemote woMbo = (PlusTWORemote) woMboSet.getMbo(0);
      wo.setValue("jpnum", woAsset.getString("jpnum"), 3L);
      woMboSet.close();

      // assetnum takes precedence over location. With assetnum 'A1' and location 'L1' only 'A1' is
      // copied, and location is copied only when assetnum is empty.
      if (!woAsset.isNull("assetnum")) {
        wo.setValue("assetnum", woAsset.getString("assetnum"), 3L);
      }
      else if (!woAsset.isNull("location")) {
        wo.setValue("location", woAsset.getString("location"), 3L);
      }

    }
    woSet.close();
  }
}
