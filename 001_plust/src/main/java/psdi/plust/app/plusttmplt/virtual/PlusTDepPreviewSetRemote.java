/*
 * Remote interface exposing generateDepreciationSchedule, which rebuilds the preview rows from a
 * template.
 */
package psdi.plust.app.plusttmplt.virtual;

import java.rmi.RemoteException;

import psdi.mbo.MboRemote;
import psdi.mbo.NonPersistentMboSetRemote;
import psdi.util.MXException;

public interface PlusTDepPreviewSetRemote extends NonPersistentMboSetRemote
{
    public void generateDepreciationSchedule(MboRemote template) throws RemoteException, MXException;
}
