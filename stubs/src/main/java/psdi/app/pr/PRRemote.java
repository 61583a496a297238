/* Stand-in for the host's psdi.app.pr.PRRemote: plain, written from the add-on's callers. */
package psdi.app.pr;

import java.rmi.RemoteException;

import psdi.app.inventory.ReorderRemote;
import psdi.mbo.StatefulMboRemote;
import psdi.util.MXException;

public interface PRRemote extends StatefulMboRemote
{
	PRLineRemote createPRLineFromReorder(String description, String storeloc, ReorderRemote reoRemote) throws MXException, RemoteException;
}
