/*
 * Remote interface for PM meters that exposes history creation for a given PM.
 */
package psdi.plust.app.pm;

import java.rmi.RemoteException;

import psdi.app.pm.PMMeterRemote;
import psdi.mbo.MboRemote;
import psdi.util.MXException;

public interface PlusTPMMeterRemote extends PMMeterRemote
{

	void createPMHistory(MboRemote pm) throws RemoteException, MXException;
}
