/*
 * Field class whose initValue asks the owning record, which must be a PlusTAssetRemote, to
 * recompute its repair limit amount through updateRepairLimitAmt.
 */
package psdi.plust.app.asset;

import java.rmi.RemoteException;

import psdi.mbo.MboValue;
import psdi.mbo.MboValueAdapter;
import psdi.util.MXException;

public class PlusTFldRepairLimitAmt extends MboValueAdapter {

    public PlusTFldRepairLimitAmt(MboValue mbv) {
        super(mbv);
    }

    public void initValue() throws MXException, RemoteException {
    	((PlusTAssetRemote)getMboValue().getMbo()).updateRepairLimitAmt();
    }
    
}
