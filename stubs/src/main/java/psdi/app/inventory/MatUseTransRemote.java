/* Stand-in for the host's psdi.app.inventory.MatUseTransRemote: plain, written from the add-on's callers. */
package psdi.app.inventory;

import java.rmi.RemoteException;

import psdi.mbo.MboRemote;
import psdi.mbo.MboSetRemote;
import psdi.util.MXException;

public interface MatUseTransRemote extends MboRemote
{
	MboRemote returnIssue(MboSetRemote newMatUseSet) throws MXException, RemoteException;
}
