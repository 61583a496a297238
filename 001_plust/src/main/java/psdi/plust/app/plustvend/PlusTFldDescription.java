package psdi.plust.app.plustvend;

import java.rmi.RemoteException;

import psdi.mbo.MboConstants;
import psdi.mbo.MboValue;
import psdi.mbo.MboValueAdapter;
import psdi.util.MXException;

/**
 * Description field of a vendor import record.
 */
public class PlusTFldDescription extends MboValueAdapter {
    /**
     * Empty Constructor.
     */
    public PlusTFldDescription(){
        super();
    }
    
    /**
     * Constructor.
     * @param mbv
     */
    public PlusTFldDescription(MboValue mbv)
    {
        super(mbv);
    }

    /**
     * Called by a COL action.
     * 
     * Will enable the item field if value is blank.
     */
    public void action() throws MXException, RemoteException {
        super.action();
        // If value is blank, enable the item field.
        if (getMboValue().isNull()) {
            // Clearing the description turns the READONLY flag off on item. A non-blank description leaves
            // that flag unchanged, and it is never turned on here.
            getMboValue().getMbo().setFieldFlag("item", MboConstants.READONLY, false);
        }
    }
}
