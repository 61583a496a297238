/*
 * Binds the attribute to the PLUSTOTHER synonym domain, so its values are checked against that
 * domain.
 */
package psdi.plust.app.workorder;

import psdi.mbo.MboValue;
import psdi.mbo.SynonymDomain;

public class PlusTFldWOAssetOther extends SynonymDomain {
  public PlusTFldWOAssetOther(MboValue mbv) {
      super(mbv);
      
      setDomainId("PLUSTOTHER");
  }
  
}
