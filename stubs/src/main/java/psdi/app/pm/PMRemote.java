/* Stand-in for the host's psdi.app.pm.PMRemote: plain, written from the add-on's callers. */
package psdi.app.pm;

import java.rmi.RemoteException;

import psdi.mbo.MboRemote;
import psdi.mbo.StatefulMboRemote;
import psdi.util.MXException;

public interface PMRemote extends StatefulMboRemote
{
	/** A work order of the PM was completed (PlusTWOStatusHandlerCommon calls it on COMP/CLOSE). */
	public void updateUponCompletion(MboRemote wo) throws MXException, RemoteException;
}
