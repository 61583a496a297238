/*
 * Work order asset field extending the standard asset field. After the inherited action, sets
 * whose app name contains PLUST get their warnings added back, with the workorder
 * AssetWarrantyNotice replaced by the plustwo one. The action then re-evaluates each planned
 * material's position requirement, recalculates depreciation and warranty values, and sets
 * plustrecopen when an asset is present. Lookup list, domain set, lookup copy and smart find go to
 * a PlusTAssetAliasFieldCommon delegate, which can reach the inherited versions through the
 * callSuper_ methods.
 */
package psdi.plust.app.workorder;

import java.rmi.RemoteException;

import psdi.app.workorder.FldWOAssetnum;
import psdi.app.workorder.WOSet;
import psdi.mbo.MboConstants;
import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.mbo.MboValue;
import psdi.plust.app.asset.PlusTAssetAliasField;
import psdi.plust.app.asset.PlusTAssetAliasFieldCommon;
import psdi.plust.app.plustmaintcode.PlusTPositionReqCheck;
import psdi.util.MXApplicationException;
import psdi.util.MXException;

public class PlusTFldWOAssetnum extends FldWOAssetnum implements PlusTAssetAliasField {

  /**
   * The delegate is created once per field instance and receives this field, so it can call back
   * into the getters and callSuper_ methods below.
   */
  private PlusTAssetAliasFieldCommon delegate = new PlusTAssetAliasFieldCommon(this);
  /**
   * Holds the where clause last passed to setRelationship. It has no initializer, so a value
   * stored during the superclass constructor is kept.
   */
  private String originalWhereClause;
  
  public PlusTFldWOAssetnum(MboValue mbv) throws MXException, RemoteException {
      super(mbv);
  }

  public void action() throws MXException, RemoteException {
    super.action();

    WOSet woSet = (WOSet) getMboValue().getMbo().getThisMboSet();
    // Warnings are handled only when the set reports an app name containing PLUST; a null app name
    // skips this.
    if (woSet.getApp() != null && woSet.getApp().indexOf("PLUST") != -1) {
      MXException[] warnings = woSet.getWarnings();
      for (int i = 0; i < warnings.length; i++) {
        // Each warning from getWarnings is added back to the set. Only the workorder group's
        // AssetWarrantyNotice is replaced, by the plustwo message with the same key.
        if ((warnings[i].getErrorGroup().equalsIgnoreCase("workorder")) && warnings[i].getErrorKey().equals("AssetWarrantyNotice")) {
          woSet.addWarning(new MXApplicationException("plustwo","AssetWarrantyNotice"));
        }
        else {
          woSet.addWarning(warnings[i]);
        }
      }
    }

    // Every planned material row has the REQUIRED flag on plustpos set when the position check requires a
    // position and cleared otherwise. This way each row is re-evaluated against the new asset.
    MboSetRemote wpmatset = getMboValue().getMbo().getMboSet("WPMATERIAL");
    if (!wpmatset.isEmpty()) {
      MboRemote wpmat = null;
      int i = 0;
      PlusTPositionReqCheck posCheck = new PlusTPositionReqCheck();
      while (i < wpmatset.count()) {
        wpmat = wpmatset.getMbo(i);
        posCheck.setMbotoCheck(wpmat);
        if (posCheck.isPositionReq()) {
          wpmat.setFieldFlag("plustpos",MboConstants.REQUIRED,true);
        }
        else {
          wpmat.setFieldFlag("plustpos",MboConstants.REQUIRED,false);
        }
        i++;
      }
    }

    MboValue mboValue = getMboValue();
    PlusTWO wo = (PlusTWO) mboValue.getMbo();
    // Depreciation and warranty values are recalculated after every asset change, including when
    // the asset is cleared.
    wo.updateDepreciationValues();
    wo.resetWarrantyPlusPlannedWarranty(wo);
    
    // plustrecopen is set to true only when an asset is present. Clearing the asset leaves
    // plustrecopen unchanged.
    if (!getMboValue().isNull()) {
      getMboValue().getMbo().setValue("plustrecopen", true);
    }
  }

  /**
   * Returns the lookup list through the asset alias delegate.
   */
  public MboSetRemote getList() throws MXException, RemoteException {
    return delegate.getList();
  }

  /**
   * Returns the domain set through the asset alias delegate.
   */
  public MboSetRemote getMboSet(String where, String identifier) throws MXException, RemoteException {
    return delegate.getMboSet(where, identifier);
  }

  /**
   * Copies the value from the selected lookup record through the asset alias delegate.
   */
  public void setValueFromLookup(MboRemote sourceMbo) throws MXException, RemoteException {
    delegate.setValueFromLookup(sourceMbo);
  }

  /**
   * Runs the smart find through the asset alias delegate.
   */
  public MboSetRemote smartFind(String value, boolean exact) throws MXException, RemoteException {
    return delegate.smartFind(value, exact);
  }

  @Override
  public void setRelationship(String objectName, String whereClause) {
    // The where clause is stored before it is passed up, so getOriginalWhereClause returns exactly
    // the clause the caller supplied.
    originalWhereClause = whereClause;
    super.setRelationship(objectName, whereClause);
    
  }

  public String getOriginalWhereClause() {
      // This is null until setRelationship has run on this instance.
      return originalWhereClause;
  }
  
    /**
     * These pass-throughs call the inherited implementations directly, bypassing the overrides
     * above, so the delegate can use the default behavior without re-entering itself.
     */
    public MboSetRemote callSuper_getList() throws MXException, RemoteException {
        return super.getList();
    }

    public MboSetRemote callSuper_getMboSet(String where, String identifier) throws MXException, RemoteException {
        return super.getMboSet(where, identifier);
    }

    public void callSuper_setValueFromLookup(MboRemote sourceMbo) throws MXException, RemoteException {
        super.setValueFromLookup(sourceMbo);
    }

    public void callSuper_setRelationship(String objectName, String whereClause) {
        super.setRelationship(objectName, whereClause);
    }

    public MboSetRemote callSuper_smartFind(String value, boolean exact) throws MXException, RemoteException {
        return super.smartFind(value, exact);
    }
}
