/*
 * Field adapter that asks the owning vendor record to recalculate its line cost each time this
 * value is initialised.
 */
package psdi.plust.app.plustvend.virtual;

import java.rmi.RemoteException;

import psdi.mbo.MboValue;
import psdi.mbo.MboValueAdapter;
import psdi.plust.app.plustvend.PlusTVendorRemote;
import psdi.util.MXException;

public class PlusTFldLineCost extends MboValueAdapter {
    public PlusTFldLineCost() {
    }

    public PlusTFldLineCost(MboValue mbv) {
        super(mbv);
    }

    public void initValue()
            throws MXException, RemoteException {
        // The default initialisation runs first, so the recalculation comes after the value is set
        // up.
        super.initValue();
        // The cast expects the owning record to implement PlusTVendorRemote; any other owner fails
        // with ClassCastException.
        PlusTVendorRemote vendor = (PlusTVendorRemote) getMboValue().getMbo();
        vendor.calculateLineCost();
    }
}
