/*
 * Remote interface for PlusTMatUseTransSet. It lets callers turn on fuel meter readings during
 * save and read back the records that failed.
 */
package psdi.plust.app.inventory;

import java.rmi.RemoteException;
import java.util.Vector;

import psdi.app.inventory.MatUseTransSetRemote;
import psdi.util.MXException;

public interface PlusTMatUseTransSetRemote extends MatUseTransSetRemote {
    public void setSaveFuelReadings(boolean saveFuelReadings) throws MXException, RemoteException;
    Vector getInvalidTransReadings() throws MXException, RemoteException;
}
