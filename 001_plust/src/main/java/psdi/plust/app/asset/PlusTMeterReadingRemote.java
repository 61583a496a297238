/*
 * Remote interface exposing the import flag, which insertReading sets to true on each reading it
 * creates.
 */
package psdi.plust.app.asset;

import java.rmi.RemoteException;

import psdi.app.asset.MeterReadingRemote;
import psdi.util.MXException;

public interface PlusTMeterReadingRemote extends MeterReadingRemote
{
    public boolean getImportFlag() throws MXException, RemoteException;

    public void setImportFlag(boolean flag) throws MXException, RemoteException;
}
