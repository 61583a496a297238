/*
 * After the framework's own action runs for the quantity field, the owning vendor import record
 * recomputes its line cost as unit cost times quantity; that line cost stays unchanged if either
 * value is null or cannot be parsed.
 */
package psdi.plust.app.plustvend;

import java.rmi.RemoteException;

import psdi.mbo.MboValue;
import psdi.mbo.MboValueAdapter;
import psdi.util.MXException;

public class PlusTFldQuantity extends MboValueAdapter {

    public PlusTFldQuantity() {
    }

    public PlusTFldQuantity(MboValue mbv) {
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
