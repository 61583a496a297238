/*
 * Remote interface for the count book line set, exposing line reconciliation and the inventory
 * reconciliation that returns descriptions of failed lines.
 */
package psdi.plust.app.plustcount;

import java.rmi.RemoteException;
import java.util.Vector;

import psdi.mbo.MboSetRemote;
import psdi.util.MXException;

public interface PlusTCountBookLinesSetRemote extends MboSetRemote {
	
	public Vector reconcileWithInventory(String storeRoom) throws MXException, RemoteException;
	public void reconcileLine(String location) throws MXException, RemoteException;
	
}
