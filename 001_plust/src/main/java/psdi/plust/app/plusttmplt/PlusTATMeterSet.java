/*
 * Set making each row a PlusTATMeter; PlusTATMeter.isDuplicated scans this set for another row
 * with the same metername, and canDelete refuses the template's first meter.
 */
package psdi.plust.app.plusttmplt;

import java.rmi.RemoteException;

import psdi.mbo.Mbo;
import psdi.mbo.MboServerInterface;
import psdi.mbo.MboSet;
import psdi.util.MXException;

public class PlusTATMeterSet extends MboSet
    implements PlusTATMeterSetRemote
{

    public PlusTATMeterSet(MboServerInterface ms) throws RemoteException
    {
        super(ms);
    }

    protected Mbo getMboInstance(MboSet ms) throws MXException, RemoteException
    {
        return new PlusTATMeter(ms);
    }
}
