package psdi.plust.app.pm;

import java.rmi.RemoteException;

import psdi.mbo.Mbo;
import psdi.mbo.MboConstants;
import psdi.mbo.MboSet;
import psdi.util.BitFlag;
import psdi.util.MXException;

public class PlusTPMHistory extends Mbo implements PlusTPMHistoryRemote
{

    public PlusTPMHistory(MboSet ms)
    throws MXException, RemoteException
    {
        super(ms);
    }
    
    /**
     * Without the flag, a row tied to a work order is kept and the call returns without error.
     */
    public void delete(long accessModifier)
    throws MXException, RemoteException
    {
        BitFlag flags = new BitFlag(accessModifier);
        // Records linked to a work order are only deleted when the flag is set
        if(flags.isFlagSet(MboConstants.NOACCESSCHECK) || this.isNull("wonum"))
        {
            super.delete(accessModifier);
        }
    }

}
