/*
 * Remote interface that adds plusTSaveAssignSet, the save entry point of PlusTDispatchAssignSet,
 * to the DispatchAssignSetRemote methods.
 */
package psdi.plust.app.workorder.virtual;

import java.rmi.RemoteException;

import psdi.app.workorder.virtual.DispatchAssignSetRemote;
import psdi.util.MXException;

/**
 * <p>Title: PlusTDispatchAssignSetRemote</p>
 * <p>Description: Interface for PlusTDispatchAssignSet.</p>
 */
public interface PlusTDispatchAssignSetRemote extends DispatchAssignSetRemote
{
  public void plusTSaveAssignSet() throws MXException, RemoteException;
}
