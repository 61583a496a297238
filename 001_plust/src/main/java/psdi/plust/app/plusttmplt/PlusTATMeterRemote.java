/*
 * Remote view of a template meter row. The lookups resolve the linked meter by name and translate
 * stored values to internal codes. The flag and group-copy methods depend on that linked meter, so
 * metername must be set before they run.
 */
package psdi.plust.app.plusttmplt;

import java.rmi.RemoteException;

import psdi.app.meter.MeterInGroupRemote;
import psdi.app.meter.MeterRemote;
import psdi.mbo.MboRemote;
import psdi.util.MXException;

public interface PlusTATMeterRemote extends MboRemote
{


    public abstract MeterRemote getTheMeter()
        throws MXException, RemoteException;

    public abstract String getAvgCalcMethod()
        throws MXException, RemoteException;

    public abstract boolean isDuplicated()
        throws RemoteException, MXException;

    public abstract String getMeterType()
        throws MXException, RemoteException;

    public abstract boolean isContinuous()
        throws MXException, RemoteException;

    public abstract void setTypeSpecificFlags()
        throws RemoteException, MXException;

    public abstract void setInfoBasedOnMeterInGroup(MeterInGroupRemote meterInGroup)
        throws RemoteException, MXException;

}
