package psdi.plust.app.plusttmplt.virtual;

import java.rmi.RemoteException;

import psdi.mbo.MboValue;
import psdi.mbo.MboValueAdapter;
import psdi.util.MXApplicationException;
import psdi.util.MXException;

/**
 * Allows the user to enter a range for the generation of PregenAssets.
 *
 */
public class PlusTFldQuantity extends MboValueAdapter {
    /**
     * Default Constructor.
     * 
     */
    public PlusTFldQuantity() {
        super();
    }

    /**
     * Constructor.
     * 
     * @param mbv
     */
    public PlusTFldQuantity(MboValue mbv) {
        super(mbv);
    }

    /**
     * Ensure that the QTY is greater than 0
     * 
     * @throws MXException 
     * @throws RemoteException
     */
    public void validate() throws MXException, RemoteException {
        // Superclass validation runs before the range check.
        super.validate();     
        MboValue mboValue = getMboValue();
        // A blank quantity passes, and only an entered value is checked. For example, 0 and -3 are
        // rejected, while 1 passes.
        if (!mboValue.isNull()) {
           int value = getMboValue().getInt();
           if (value <= 0) {
               throw new MXApplicationException("plusttmplt", "InvalidQuantity");
           }
        }
    }
}
