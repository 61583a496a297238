/*
 * Remote interface for PlusTMatUseTrans that exposes fuelMeterReading so PlusTMatUseTransSet can
 * call it on each record.
 */
package psdi.plust.app.inventory;

import java.rmi.RemoteException;

import psdi.app.inventory.MatUseTransRemote;
import psdi.util.MXException;

public interface PlusTMatUseTransRemote extends MatUseTransRemote {
    void fuelMeterReading() throws MXException, RemoteException;
}
