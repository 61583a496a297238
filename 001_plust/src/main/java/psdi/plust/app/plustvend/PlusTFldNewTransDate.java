package psdi.plust.app.plustvend;

import java.rmi.RemoteException;

import psdi.mbo.MboConstants;
import psdi.mbo.MboValue;
import psdi.mbo.MboValueAdapter;
import psdi.util.MXException;
import psdi.util.MXFormat;

/**
 * Date picker pick-action handler class.
 * The purpose of this is to set the date value correctly.
 */
public class PlusTFldNewTransDate extends MboValueAdapter {

    /**
     * Constructor.
     * 
     * @param mbv the mbo value.
     */
    public PlusTFldNewTransDate(MboValue mbv)
    {
        super(mbv);
    }

    /**
     * Copies the picked date as text into the transaction date field.
     * 
     */
    public void action() throws MXException, RemoteException
    {
        super.action();
        // The picked date is stored in transdate as text from MXFormat.dateTimeToString, written
        // with the NOACCESSCHECK flag.
        getMboValue("transdate").setValue(MXFormat.dateTimeToString(getMboValue("newtransdate").getDate()), MboConstants.NOACCESSCHECK);
    }

}
