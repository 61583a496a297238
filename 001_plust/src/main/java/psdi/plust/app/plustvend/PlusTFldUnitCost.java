/*
 * After the framework's own action runs for the unit cost field, the owning vendor import record
 * recomputes its line cost; the line cost stays unchanged if unit cost or quantity is null or
 * unparsable.
 */
package psdi.plust.app.plustvend;

import java.rmi.RemoteException;

import psdi.mbo.MboValue;
import psdi.mbo.MboValueAdapter;
import psdi.util.MXException;

public class PlusTFldUnitCost extends MboValueAdapter {

    public PlusTFldUnitCost() {
    }

    public PlusTFldUnitCost(MboValue mbv) {
        super(mbv);
    }

    /**
     * Calculates the Line Cost
     *
     */
    public void action() throws MXException, RemoteException {
        super.action();
        PlusTVendorRemote vendor = (PlusTVendorRemote) getMboValue().getMbo();
        vendor.calculateLineCost();
    }
}
