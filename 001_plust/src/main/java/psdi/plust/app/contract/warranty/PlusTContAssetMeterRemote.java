/*
 * Remote interface that adds calculations of remaining meter and warranty-guarantee readings to
 * the contract asset meter.
 */
package psdi.plust.app.contract.warranty;

import java.rmi.RemoteException;

import psdi.app.contract.warranty.ContAssetMeterRemote;
import psdi.util.MXException;

public interface PlusTContAssetMeterRemote extends ContAssetMeterRemote
{
    
    void calculateMeterRemaining()
    	throws MXException, RemoteException;
    
    void calculateDuration()
    	throws MXException, RemoteException;
}
