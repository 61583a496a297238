/*
 * Asset lookup that keeps any list criteria set by the base asset field and narrows the list to
 * assets flagged plustmpres whose status does not map to DECOMMISSIONED or NOT READY in the
 * LOCASSETSTATUS domain.
 */
package psdi.plust.app.plustvs;

import psdi.app.asset.FldAssetnum;
import psdi.mbo.MboValue;
import psdi.util.MXException;

public class PlusTFldMPresAssetnum extends FldAssetnum {
  public PlusTFldMPresAssetnum(MboValue mbv) throws MXException {
    super(mbv);
    String listCrit = getListCriteria();
    StringBuffer critAdd = new StringBuffer();
    if (listCrit != null) {
      critAdd.append(listCrit);
      // The " and " joiner is added only after non-blank criteria; a null criteria gives just the
      // new condition.
      if (!listCrit.trim().equals(""))
        critAdd.append(" and ");
    }
    critAdd.append(
            "plustmpres = :yes and not exists (select maxvalue from synonymdomain "
            + "where domainid = 'LOCASSETSTATUS' and maxvalue in "
            + "('DECOMMISSIONED','NOT READY') and value = status)"
    );
    setListCriteria(critAdd.toString());
  }
}
