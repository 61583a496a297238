/*
 * Remote interface that exposes a line's physical adjustment and match calculations to remote
 * callers.
 */
package psdi.plust.app.plustcount;

import java.rmi.RemoteException;

import psdi.mbo.MboRemote;
import psdi.util.MXException;

public interface PlusTCountBookLinesRemote extends MboRemote {
	public void computePhysicalAdjustment() throws RemoteException, MXException;
	public void computeMatch() throws RemoteException, MXException;
}
