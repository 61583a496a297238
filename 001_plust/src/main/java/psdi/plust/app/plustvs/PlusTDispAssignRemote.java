/*
 * Remote interface that lets callers turn a completed dispatch assignment into a labour
 * transaction on its work order.
 */
package psdi.plust.app.plustvs;

import java.rmi.RemoteException;

import psdi.mbo.StatefulMboRemote;
import psdi.util.MXException;

public interface PlusTDispAssignRemote extends StatefulMboRemote {
    public void createLabTrans()
            throws RemoteException, MXException;
}
