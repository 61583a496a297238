package psdi.plust.app.plusttmplt.virtual;

import java.rmi.RemoteException;

import psdi.mbo.MboValue;
import psdi.mbo.MboValueAdapter;
import psdi.util.MXApplicationException;
import psdi.util.MXException;

/**
 * Validation field for the starting number.
 */
public class PlusTFldStartNum extends MboValueAdapter {

    /**
     * Constructor.
     * 
     * @param mbv
     */
    public PlusTFldStartNum(MboValue mbv) {
        super(mbv);
    }

    /**
     * Ensures that a given starting number consists
     * of digits only.
     * 
     * @throws MXException
     * @throws RemoteException
     */
    public void validate() throws MXException, RemoteException {
        super.validate();
        MboValue mboValue = getMboValue();
        if(!mboValue.isNull()) {
            // Surrounding spaces are trimmed first, so " 0042 " passes with its leading zeros.
            // "-5", "4.2", "12 3" and an all-space value fail.
            String startnum = mboValue.getString().trim();
            if (!startnum.matches("^\\d+$"))
                throw new MXApplicationException("system", "invalidnumber");
        }
    }

}
