/*
 * Asset lookup that adds plustmpres = :yes to the list criteria set by the work-order asset field,
 * keeping whatever that parent already applied.
 */
package psdi.plust.app.plustvs;

import java.rmi.RemoteException;

import psdi.mbo.MboValue;
import psdi.plust.app.workorder.PlusTFldWOAssetnum;
import psdi.util.MXException;

public class PlusTFldVSAssetnum extends PlusTFldWOAssetnum {
    public PlusTFldVSAssetnum(MboValue mbv) throws MXException, RemoteException {
        super(mbv);
        String listCrit = getListCriteria();
        StringBuffer critAdd = new StringBuffer();
        if (listCrit != null) {
            critAdd.append(listCrit);
            // Example: "siteid = :siteid" becomes "siteid = :siteid and plustmpres = :yes"; a
            // blank criteria is kept with no joiner.
            if (!listCrit.trim().equals(""))
                critAdd.append(" and ");
        }
        critAdd.append(
            "plustmpres = :yes"
        );
        setListCriteria(critAdd.toString());
    }
}
